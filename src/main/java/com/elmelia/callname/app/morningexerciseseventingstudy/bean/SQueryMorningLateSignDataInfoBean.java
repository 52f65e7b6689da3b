/*
 * Gson fills each field by matching its name to the JSON key, so field names must keep the
 * server's spelling exactly, odd ones included. The outer object holds the state string and a
 * DataBean; the DataBean holds the month's counts as ints and the list of DataListBean records,
 * whose values are all strings. A key missing from the reply leaves its field at the Java default:
 * null for strings, lists and data, and 0 for the ints.
 */
package com.elmelia.callname.app.morningexerciseseventingstudy.bean;

import java.util.List;

/**
 * Gson reply of S_QueryMorningLateSignDataInfo (morning exercise and evening study records of a
 * month): state "1" on success, the month's counts and its records under data.
 */
public class SQueryMorningLateSignDataInfoBean {

    /**
     * Only the text is stored; nothing here checks it, so callers compare it with "1" before
     * reading data.
     */
    private String state;
    /**
     * Null when the reply has no data key.
     */
    private DataBean data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The month: days attended, the normal, unqualified, leave and absence counts, and the records.
     */
    public static class DataBean {

        /**
         * Taken as sent; it is not computed from dataList here.
         */
        private int days;
        private int normalCount;
        private int unqualifiedCount;
        /**
         * A count like the others despite its name; the JSON key must stay leaveData for Gson to
         * fill it.
         */
        private int leaveData;
        /**
         * Renaming this field would stop Gson from filling it, leaving it at 0.
         */
        private int absenceFromDutydCount;
        /**
         * Null rather than empty when the key is absent, so check before iterating.
         */
        private List<DataListBean> dataList;

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getNormalCount() {
            return normalCount;
        }

        public void setNormalCount(int normalCount) {
            this.normalCount = normalCount;
        }

        public int getUnqualifiedCount() {
            return unqualifiedCount;
        }

        public void setUnqualifiedCount(int unqualifiedCount) {
            this.unqualifiedCount = unqualifiedCount;
        }

        public int getLeaveData() {
            return leaveData;
        }

        public void setLeaveData(int leaveData) {
            this.leaveData = leaveData;
        }

        public int getAbsenceFromDutydCount() {
            return absenceFromDutydCount;
        }

        public void setAbsenceFromDutydCount(int absenceFromDutydCount) {
            this.absenceFromDutydCount = absenceFromDutydCount;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * One record: record_type "0" added by hand, "1" read by the system; the sign-in and
         * sign-out states ("sign_out_stae" is spelled so), the date and times, and for timed
         * records the minutes done (seconds) and the minutes required (time_length).
         */
        public static class DataListBean {

            /**
             * A string, so compare with "0" and "1" through equals, not ==.
             */
            private String record_type;
            private String sign_in_state;
            private String sign_out_stae;
            /**
             * Dates and times stay as the server's text; no parsing or time zone is applied here.
             */
            private String sign_date;
            private String sign_in_time;
            private String sign_out_time;
            /**
             * Parse before comparing it with time_length: compared as strings, "9" sorts after
             * "10".
             */
            private String seconds;
            private String time_length;

            public String getRecord_type() {
                return record_type;
            }

            public void setRecord_type(String record_type) {
                this.record_type = record_type;
            }

            public String getSign_in_state() {
                return sign_in_state;
            }

            public void setSign_in_state(String sign_in_state) {
                this.sign_in_state = sign_in_state;
            }

            public String getSign_out_stae() {
                return sign_out_stae;
            }

            public void setSign_out_stae(String sign_out_stae) {
                this.sign_out_stae = sign_out_stae;
            }

            public String getSign_date() {
                return sign_date;
            }

            public void setSign_date(String sign_date) {
                this.sign_date = sign_date;
            }

            public String getSign_in_time() {
                return sign_in_time;
            }

            public void setSign_in_time(String sign_in_time) {
                this.sign_in_time = sign_in_time;
            }

            public String getSign_out_time() {
                return sign_out_time;
            }

            public void setSign_out_time(String sign_out_time) {
                this.sign_out_time = sign_out_time;
            }

            public String getSeconds() {
                return seconds;
            }

            public void setSeconds(String seconds) {
                this.seconds = seconds;
            }

            public String getTime_length() {
                return time_length;
            }

            public void setTime_length(String time_length) {
                this.time_length = time_length;
            }
        }
    }
}
