/*
 * Mirrors a three-level response. The top level holds a result string, a message and one DataBean.
 * The DataBean holds a cicoor string and a list of DriverBean entries. Each DriverBean stores
 * distance, phone, order count, work status, name and driverTid as strings. The classes hold no
 * logic; every field stays null until its setter is called.
 */
package com.elvirio.android.pojo;

import java.util.List;

public class DriverMonitor {

    /**
     * result is held as a String, so a caller tests it by string comparison rather than as a
     * boolean.
     */
    private String result;
    private DataBean data;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String cicoor;
        /**
         * The driver list is whatever list the setter was given, and it stays null when nothing
         * has been set.
         */
        private List<DriverBean> driver;

        public String getCicoor() {
            return cicoor;
        }

        public void setCicoor(String cicoor) {
            this.cicoor = cicoor;
        }

        public List<DriverBean> getDriver() {
            return driver;
        }

        public void setDriver(List<DriverBean> driver) {
            this.driver = driver;
        }

        public static class DriverBean {

            private String distance;
            /**
             * controlStatus is typed Object, so any value can be stored and a caller must check
             * its type before casting.
             */
            private Object controlStatus;
            private String cellPhone;
            private String orderNum;
            private String workStatus;
            private String driverName;
            private String driverTid;

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public Object getControlStatus() {
                return controlStatus;
            }

            public void setControlStatus(Object controlStatus) {
                this.controlStatus = controlStatus;
            }

            public String getCellPhone() {
                return cellPhone;
            }

            public void setCellPhone(String cellPhone) {
                this.cellPhone = cellPhone;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public String getWorkStatus() {
                return workStatus;
            }

            public void setWorkStatus(String workStatus) {
                this.workStatus = workStatus;
            }

            public String getDriverName() {
                return driverName;
            }

            public void setDriverName(String driverName) {
                this.driverName = driverName;
            }

            public String getDriverTid() {
                return driverTid;
            }

            public void setDriverTid(String driverTid) {
                this.driverTid = driverTid;
            }
        }
    }
}
