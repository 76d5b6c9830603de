/*
 * Holds one dispatch row: eight strings, an int count, a djsn string and a flagged boolean.
 * flagged is the only field that can change after construction, through setFlagged. The main
 * constructor passes each string to Intrinsics.checkParameterIsNotNull and stores count and flagged as given.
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

    public DispatchRecord(String yth, String zhjs, String pxs, String erpdh, String thfs, String dw, String pds, String zjs, int count, String djsn, boolean flagged) {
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
        this.count = count;
        this.djsn = djsn;
        this.flagged = flagged;
    }

    public final String getYth() {
        return this.yth;
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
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
    public DispatchRecord(String yth, String zhjs, String pxs, String erpdh, String thfs, String dw, String pds, String zjs, int count, String djsn, boolean flagged, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits follow argument order: 256 resets count to 0, 512 blanks djsn and 1024 forces
        // flagged to false. For example, mask 768 keeps all eight leading strings and flagged,
        // zeroes count and blanks djsn.
        this((mask & 1) != 0 ? "" : yth, (mask & 2) != 0 ? "" : zhjs, (mask & 4) != 0 ? "" : pxs, (mask & 8) != 0 ? "" : erpdh,
                (mask & 16) != 0 ? "" : thfs, (mask & 32) != 0 ? "" : dw, (mask & 64) != 0 ? "" : pds,
                (mask & 128) != 0 ? "" : zjs, (mask & 256) != 0 ? 0 : count, (mask & 512) != 0 ? "" : djsn,
                (mask & 1024) == 0 ? flagged : false);
    }
}
