/*
 * Holds one delivery order row of seven strings, which FhAdapter reads to build its row text. The
 * fields are final with no setters, so values are fixed at construction after each one passes
 * through Intrinsics.checkParameterIsNotNull.
 */
package com.zalrivik.task_ysgl.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeliveryRecord {
    private final String date;
    private final String djbh;
    private final String dwmc;
    private final String sj;
    private final String time;
    private final String tjr;
    private final String zt;

    public DeliveryRecord() {
        // 127 sets all seven mask bits, 1 through 64, so every field starts as an empty string.
        this(null, null, null, null, null, null, null, 127, null);
    }

    public DeliveryRecord(String djbh, String dwmc, String date, String time, String sj, String tjr, String zt) {
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(dwmc, "dwmc");
        Intrinsics.checkParameterIsNotNull(date, "date");
        Intrinsics.checkParameterIsNotNull(time, "time");
        Intrinsics.checkParameterIsNotNull(sj, "sj");
        Intrinsics.checkParameterIsNotNull(tjr, "tjr");
        Intrinsics.checkParameterIsNotNull(zt, "zt");
        this.djbh = djbh;
        this.dwmc = dwmc;
        this.date = date;
        this.time = time;
        this.sj = sj;
        this.tjr = tjr;
        this.zt = zt;
    }

    public final String getDjbh() {
        return this.djbh;
    }

    public final String getDwmc() {
        return this.dwmc;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getSj() {
        return this.sj;
    }

    public final String getTjr() {
        return this.tjr;
    }

    public final String getZt() {
        return this.zt;
    }

    // Each set bit of the mask replaces the matching argument with its default.
    public DeliveryRecord(String djbh, String dwmc, String date, String time, String sj, String tjr, String zt, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 64 controls zt, the last argument. Any bit left clear keeps the caller's string,
        // which then goes through Intrinsics.checkParameterIsNotNull in the main constructor, e.g. mask 3 blanks djbh and dwmc
        // and keeps the other five.
        this((mask & 1) != 0 ? "" : djbh, (mask & 2) != 0 ? "" : dwmc, (mask & 4) != 0 ? "" : date, (mask & 8) != 0 ? "" : time,
                (mask & 16) != 0 ? "" : sj, (mask & 32) != 0 ? "" : tjr, (mask & 64) != 0 ? "" : zt);
    }
}
