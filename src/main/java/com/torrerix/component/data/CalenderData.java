/*
 * Container for calendar cell data: the nested Date is an immutable cell with the day's
 * local-midnight millis, its day-of-month number and a flag for a neighbouring month, built by
 * CalendarUtil.getMonthDates.
 */
package com.torrerix.component.data;

/**
 * 日历数据
 */
public class CalenderData {

    /**
     * 日历中的一天
     */
    public static class Date {
        /** 当天零点的毫秒数 */
        private final long date;
        /** 几号 */
        private final int day;
        /** 是否为相邻月份的日期（置灰显示） */
        private final boolean grey;

        public Date(long date, int day, boolean grey) {
            this.date = date;
            this.day = day;
            this.grey = grey;
        }

        public long getDate() {
            return date;
        }

        public int getDay() {
            return day;
        }

        public boolean isGrey() {
            return grey;
        }
    }
}
