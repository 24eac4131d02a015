/*
 * Describes a driver's attendance outcome for one scheduled shift. Flags and late or early-leave
 * times are kept as strings, plus a nested WorkTimeInfo with the shift's work date, month, start
 * and over times, and customer. Nothing here derives one flag from another, so values such as
 * isLate and lateTime are only as consistent as whoever sets them. Both classes are plain mutable
 * beans, and the outer toString embeds the nested one's output.
 */
package com.elvirio.android.pojo.schedule;

/**
 * 
 * 司机的排班信息
 * 
 */
public class DriverSchedule {

	// 是否考勤未打卡
	private String isLackWorkCard;

	// 是否迟到
	private String isLate;

	// 迟到时间
	private String lateTime;

	// 是否旷工
	private String isAbsenteeism;

	// 是否补卡
	private String isWorkCardMissing;

	// 是否早退
	private String isLeaveEarly;

	// 早退时间
	private String leaveEarlyTime;

	// 工作日程数据
	private WorkTimeInfo workTimeInfo;

    /**
     * Like the other flags, this is a string that is neither checked nor defaulted, so it stays
     * null until setIsAttendanceRecord is called.
     */
    private String isAttendanceRecord;

    @Override
    public String toString() {
        // Single-quotes most string flags but prints isAttendanceRecord unquoted. It appends
        // workTimeInfo through its own toString, giving "null" when no work time is set.
        return "DriverSchedule{" +
                "isLackWorkCard='" + isLackWorkCard + '\'' +
                ", isLate='" + isLate + '\'' +
                ", lateTime='" + lateTime + '\'' +
                ", isAbsenteeism='" + isAbsenteeism + '\'' +
                ", isWorkCardMissing='" + isWorkCardMissing + '\'' +
                ", isLeaveEarly='" + isLeaveEarly + '\'' +
                ", leaveEarlyTime='" + leaveEarlyTime + '\'' +
                ", workTimeInfo=" + workTimeInfo +
                ", isAttendanceRecord=" + isAttendanceRecord +
                '}';
    }

    public String getIsAttendanceRecord() {
        return isAttendanceRecord;
    }

    public void setIsAttendanceRecord(String isAttendanceRecord) {
        this.isAttendanceRecord = isAttendanceRecord;
    }

    public String getIsLackWorkCard() {
		return isLackWorkCard;
	}

	public void setIsLackWorkCard(String isLackWorkCard) {
		this.isLackWorkCard = isLackWorkCard;
	}

	public String getIsLate() {
		return isLate;
	}

	public void setIsLate(String isLate) {
		this.isLate = isLate;
	}

	public String getLateTime() {
		return lateTime;
	}

	public void setLateTime(String lateTime) {
		this.lateTime = lateTime;
	}

	public String getIsAbsenteeism() {
		return isAbsenteeism;
	}

	public void setIsAbsenteeism(String isAbsenteeism) {
		this.isAbsenteeism = isAbsenteeism;
	}

	public String getIsWorkCardMissing() {
		return isWorkCardMissing;
	}

	public void setIsWorkCardMissing(String isWorkCardMissing) {
		this.isWorkCardMissing = isWorkCardMissing;
	}

	public String getIsLeaveEarly() {
		return isLeaveEarly;
	}

	public void setIsLeaveEarly(String isLeaveEarly) {
		this.isLeaveEarly = isLeaveEarly;
	}

	public String getLeaveEarlyTime() {
		return leaveEarlyTime;
	}

	public void setLeaveEarlyTime(String leaveEarlyTime) {
		this.leaveEarlyTime = leaveEarlyTime;
	}

	/**
	 * Returns the held nested object itself, so changes made through it alter this schedule's work
	 * time data.
	 */
	public WorkTimeInfo getWorkTimeInfo() {
		return workTimeInfo;
	}

	public void setWorkTimeInfo(WorkTimeInfo workTimeInfo) {
		this.workTimeInfo = workTimeInfo;
	}

	/**
	 * This is a static nested class, so it can be built without an outer DriverSchedule and
	 * attached later with setWorkTimeInfo.
	 */
	public static class WorkTimeInfo {
		private String driverId;
		private String driverName;
		private String driverWorkTimeHeaderId;
		/**
		 * fullTimeWork and isAcrossDay are ints rather than strings like the outer flags, and both
		 * read as 0 when never set.
		 */
		private int fullTimeWork;
		private int isAcrossDay;
		/**
		 * Times are stored as raw strings. Nothing here compares startTime with overTime or checks
		 * either against isAcrossDay.
		 */
		private String overTime;
		private String startTime;
		private String tid;
		/**
		 * workDate and workMonth are independent fields, so setting one does not update the other.
		 */
		private String workDate;
		private String workMonth;
		/**
		 * A field of the same name exists on ScheduleCustomerInfo, but nothing here links the two.
		 * This copy holds only what was set on this work time entry.
		 */
		private String customerName;

		public String getCustomerName() {
			return customerName;
		}

		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}

		public void setDriverId(String driverId) {
			this.driverId = driverId;
		}

		public String getDriverId() {
			return this.driverId;
		}

		public void setDriverName(String driverName) {
			this.driverName = driverName;
		}

		public String getDriverName() {
			return this.driverName;
		}

		public void setDriverWorkTimeHeaderId(String driverWorkTimeHeaderId) {
			this.driverWorkTimeHeaderId = driverWorkTimeHeaderId;
		}

		public String getDriverWorkTimeHeaderId() {
			return this.driverWorkTimeHeaderId;
		}

		public void setFullTimeWork(int fullTimeWork) {
			this.fullTimeWork = fullTimeWork;
		}

		public int getFullTimeWork() {
			return this.fullTimeWork;
		}

		public void setIsAcrossDay(int isAcrossDay) {
			this.isAcrossDay = isAcrossDay;
		}

		public int getIsAcrossDay() {
			return this.isAcrossDay;
		}

		public void setOverTime(String overTime) {
			this.overTime = overTime;
		}

		public String getOverTime() {
			return this.overTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getStartTime() {
			return this.startTime;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getTid() {
			return this.tid;
		}

		public void setWorkDate(String workDate) {
			this.workDate = workDate;
		}

		public String getWorkDate() {
			return this.workDate;
		}

		public void setWorkMonth(String workMonth) {
			this.workMonth = workMonth;
		}

		public String getWorkMonth() {
			return this.workMonth;
		}

        @Override
        public String toString() {
            // Quotes every string field and leaves the two int fields bare. A null string prints
            // as 'null'.
            return "WorkTimeInfo{" +
                    "driverId='" + driverId + '\'' +
                    ", driverName='" + driverName + '\'' +
                    ", driverWorkTimeHeaderId='" + driverWorkTimeHeaderId + '\'' +
                    ", fullTimeWork=" + fullTimeWork +
                    ", isAcrossDay=" + isAcrossDay +
                    ", overTime='" + overTime + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", tid='" + tid + '\'' +
                    ", workDate='" + workDate + '\'' +
                    ", workMonth='" + workMonth + '\'' +
                    ", customerName='" + customerName + '\'' +
                    '}';
        }
    }

}
