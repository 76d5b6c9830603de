/*
 * Immutable serial number, work-center value and time; RksjListBuilder.parseRows matches getSn to
 * dj_sn, shows getTime and treats work center "是" as finished.
 */
package com.zalrivik.task_rksj.model;

public final class SnWcTime {
    private String sn;
    private String workCenter;
    private String time;

    public SnWcTime(String sn, String wc, String time) {
        this.sn = sn;
        this.workCenter = wc;
        this.time = time;
    }

    public SnWcTime() {
        this("", "", "");
    }

    public final String getSn() {
        return sn;
    }

    public final String getWorkCenter() {
        return workCenter;
    }

    public final String getTime() {
        return time;
    }
}
