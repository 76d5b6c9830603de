/*
 * Holds one shipment row of five strings: spid, jwh, dwmc, date and time. Each is set once through
 * the constructor after passing through Intrinsics.checkParameterIsNotNull, and is read through getters only.
 */
package com.zalrivik.task_ysgl.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShipRecord {
    private final String date;
    private final String dwmc;
    private final String jwh;
    private final String spid;
    private final String time;

    public ShipRecord() {
        // Mask 31 sets bits 1 through 16, so all five fields start empty.
        this(null, null, null, null, null, 31, null);
    }

    public ShipRecord(String spid, String jwh, String dwmc, String date, String time) {
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(dwmc, "dwmc");
        Intrinsics.checkParameterIsNotNull(date, "date");
        Intrinsics.checkParameterIsNotNull(time, "time");
        this.spid = spid;
        this.jwh = jwh;
        this.dwmc = dwmc;
        this.date = date;
        this.time = time;
    }

    public final String getSpid() {
        return this.spid;
    }

    public final String getJwh() {
        return this.jwh;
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

    // Each set bit of the mask replaces the matching argument with its default.
    public ShipRecord(String spid, String jwh, String dwmc, String date, String time, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 16 maps to time, the last argument; e.g. mask 24 blanks date and time and keeps the
        // first three values as passed.
        this((mask & 1) != 0 ? "" : spid, (mask & 2) != 0 ? "" : jwh, (mask & 4) != 0 ? "" : dwmc, (mask & 8) != 0 ? "" : date,
                (mask & 16) != 0 ? "" : time);
    }
}
