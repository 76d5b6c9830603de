/*
 * Holds one dispatch row: eight strings, an int count, a djsn string and a flagged boolean.
 * flagged is the only field that can change after construction, through setFlagged. The main
 * constructor passes each string to h.b and stores count and flagged as given.
 */
package com.zalrivik.task_ysgl.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchRecord {
    private final int count;
    private final String djsn;
    private final String dw;
    private final String erpdh;
    /**
     * Not final, unlike every other field, so a row can be marked or unmarked in place.
     */
    private boolean flagged;
    private final String pds;
    private final String pxs;
    private final String thfs;
    private final String yth;
    private final String zhjs;
    private final String zjs;

    public DispatchRecord() {
        // 2047 is eleven set bits, one per argument, so every string is empty, count is 0 and
        // flagged is false.
        this(null, null, null, null, null, null, null, null, 0, null, false, 2047, null);
    }

    public DispatchRecord(String yth, String zhjs, String pxs, String erpdh, String thfs, String dw, String pds, String zjs, int i, String djsn, boolean z) {
        Intrinsics.checkParameterIsNotNull(yth, "yth");
        Intrinsics.checkParameterIsNotNull(zhjs, "zhjs");
        Intrinsics.checkParameterIsNotNull(pxs, "pxs");
        Intrinsics.checkParameterIsNotNull(erpdh, "erpdh");
        Intrinsics.checkParameterIsNotNull(thfs, "thfs");
        Intrinsics.checkParameterIsNotNull(dw, "dw");
        Intrinsics.checkParameterIsNotNull(pds, "pds");
        Intrinsics.checkParameterIsNotNull(zjs, "zjs");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        this.yth = yth;
        this.zhjs = zhjs;
        this.pxs = pxs;
        this.erpdh = erpdh;
        this.thfs = thfs;
        this.dw = dw;
        this.pds = pds;
        this.zjs = zjs;
        this.count = i;
        this.djsn = djsn;
        this.flagged = z;
    }

    public final String getYth() {
        return this.yth;
    }

    public final void setFlagged(boolean z) {
        this.flagged = z;
    }

    public final String getZhjs() {
        return this.zhjs;
    }

    public final String getPxs() {
        return this.pxs;
    }

    public final String getErpdh() {
        return this.erpdh;
    }

    public final String getThfs() {
        return this.thfs;
    }

    public final String getDw() {
        return this.dw;
    }

    public final String getPds() {
        return this.pds;
    }

    public final String getZjs() {
        return this.zjs;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getDjsn() {
        return this.djsn;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }

    // Each set bit of the mask replaces the matching argument with its default.
    public DispatchRecord(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, int i, String str9, boolean z, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits follow argument order: 256 resets count to 0, 512 blanks djsn and 1024 forces
        // flagged to false. For example, mask 768 keeps all eight leading strings and flagged,
        // zeroes count and blanks djsn.
        this((i2 & 1) != 0 ? "" : str, (i2 & 2) != 0 ? "" : str2, (i2 & 4) != 0 ? "" : str3, (i2 & 8) != 0 ? "" : str4,
                (i2 & 16) != 0 ? "" : str5, (i2 & 32) != 0 ? "" : str6, (i2 & 64) != 0 ? "" : str7,
                (i2 & 128) != 0 ? "" : str8, (i2 & 256) != 0 ? 0 : i, (i2 & 512) != 0 ? "" : str9,
                (i2 & 1024) == 0 ? z : false);
    }
}
