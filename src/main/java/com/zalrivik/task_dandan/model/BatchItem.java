/*
 * Holds one batch entry for a GoodsItem: the strings ph and zzm, a float num and an is_select
 * flag. PhAdapter renders it, tinting the row when is_select is true and hiding the zzm text when
 * zzm is empty.
 */
package com.zalrivik.task_dandan.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 *批次号
 * */
public final class BatchItem implements Serializable {
    private String ph;
    private String zzm;
    /**
     * Kept as a float, unlike the String counts in GoodsItem; PhAdapter prints it with
     * String.valueOf, so 3 shows as "3.0".
     */
    private float num;
    private boolean is_select;

    public final float getNum() {
        return num;
    }

    public final String getPh() {
        return ph;
    }

    public final String getZzm() {
        return zzm;
    }

    public final boolean is_select() {
        return is_select;
    }

    public final void setNum(float num) {
        this.num = num;
    }

    public final void setPh(String ph) {
        Intrinsics.checkParameterIsNotNull(ph, "<set-?>");
        this.ph = ph;
    }

    public final void setZzm(String zzm) {
        Intrinsics.checkParameterIsNotNull(zzm, "<set-?>");
        this.zzm = zzm;
    }

    public final void set_select(boolean is_select) {
        this.is_select = is_select;
    }

    public BatchItem(String ph, String zzm, float num, boolean isSelect) {
        Intrinsics.checkParameterIsNotNull(ph, "ph");
        Intrinsics.checkParameterIsNotNull(zzm, "zzm");
        this.ph = ph;
        this.zzm = zzm;
        this.num = num;
        this.is_select = isSelect;
    }

    /** A batch not yet scanned (is_select false). */
    public BatchItem(String ph, String zzm, float num) {
        this(ph, zzm, num, false);
    }

    // Uses the default value for every argument whose bit is set in mask.
    public BatchItem(String ph, String zzm, float num, boolean isSelect, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : ph,
                (mask & 2) != 0 ? "" : zzm,
                (mask & 4) != 0 ? 0.0F : num,
                (mask & 8) != 0 ? false : isSelect);
    }

    public BatchItem() {
        // 15 sets all four mask bits, giving ph "", zzm "", num 0.0F and is_select false.
        this((String)null, (String)null, 0.0F, false, 15, (DefaultConstructorMarker)null);
    }
}
