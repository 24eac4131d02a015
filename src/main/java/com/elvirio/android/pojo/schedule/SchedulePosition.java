/*
 * Public-field container: result and message strings, plus entries holding start and end times and
 * coordinates.
 */
package com.elvirio.android.pojo.schedule;

import java.util.List;

public class SchedulePosition {

	public String result;
	public String msg;
	public List<DataBean> data;

	public static class DataBean {

		public String startCurrentCoordinate;
		public String endTime;
		public String startTime;
		public String endCurrentCoordinate;
	}
}
