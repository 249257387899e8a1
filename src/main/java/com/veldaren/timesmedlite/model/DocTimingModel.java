/*
 * Mutable holder for one timing entry: a day, a from time, a to time and a VideoTiming_id.
 */
package com.veldaren.timesmedlite.model;

public class DocTimingModel {

    /**
     * The times and the day are kept as raw strings with no parsing or range check, and they are
     * null until set.
     */
    private String FromTime;
    private String ToTime;
    private String Day;
    private int VideoTiming_id;

    public String getFromTime() {
        return FromTime;
    }

    public void setFromTime(String fromTime) {
        FromTime = fromTime;
    }

    public String getToTime() {
        return ToTime;
    }

    public void setToTime(String toTime) {
        ToTime = toTime;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public int getVideoTiming_id() {
        return VideoTiming_id;
    }

    public void setVideoTiming_id(int videoTiming_id) {
        VideoTiming_id = videoTiming_id;
    }
}
