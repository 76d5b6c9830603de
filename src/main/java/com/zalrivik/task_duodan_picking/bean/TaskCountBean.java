/*
 * Holds three strings that are never null: the main constructor and every setter throw on null,
 * and the no-argument constructor fills all three with empty strings.
 */
package com.zalrivik.task_duodan_picking.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TaskCountBean {
    private String zhy;
    private String djs;
    private String tms;

    public TaskCountBean(String zhy, String djs, String tms) {
        Intrinsics.checkParameterIsNotNull(zhy, "zhy");
        Intrinsics.checkParameterIsNotNull(djs, "djs");
        Intrinsics.checkParameterIsNotNull(tms, "tms");
        this.zhy = zhy;
        this.djs = djs;
        this.tms = tms;
    }

    public TaskCountBean() {
        this(null, null, null, 7, null);
    }

    // 按 mask 位将未传入的参数替换为空字符串
    public TaskCountBean(String zhy, String djs, String tms, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : zhy, (mask & 2) != 0 ? "" : djs, (mask & 4) != 0 ? "" : tms);
    }

    public final String getZhy() {
        return zhy;
    }

    public final void setZhy(String zhy) {
        Intrinsics.checkParameterIsNotNull(zhy, "<set-?>");
        this.zhy = zhy;
    }

    public final String getDjs() {
        return djs;
    }

    public final void setDjs(String djs) {
        Intrinsics.checkParameterIsNotNull(djs, "<set-?>");
        this.djs = djs;
    }

    public final String getTms() {
        return tms;
    }

    public final void setTms(String tms) {
        Intrinsics.checkParameterIsNotNull(tms, "<set-?>");
        this.tms = tms;
    }
}
