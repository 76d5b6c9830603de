/*
 * Holds one location entry: a text code, a float amount, an empty flag and a tip string. The
 * masked constructor fills flagged arguments with defaults and delegates to the four-argument
 * constructor. That constructor passes both strings to Intrinsics.checkParameterIsNotNull and stores all four values.
 * The empty flag has no setter, so it keeps whatever value the instance was built with.
 */
package com.alrabex.task_spyw.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShelfItem {
    private String locationCode;
    private float num;
    private boolean empty;
    private String tip;

    public ShelfItem() {
        // Mask 15 sets all four bits, so the default item has code "", num 0, empty true and tip
        // "".
        this(null, 0.0f, false, null, 15,null);
    }

    public ShelfItem(String locationCode, float num, boolean empty, String tip) {
        Intrinsics.checkParameterIsNotNull(locationCode, "jwh");
        Intrinsics.checkParameterIsNotNull(tip, "jsTip");
        this.locationCode = locationCode;
        this.num = num;
        this.empty = empty;
        this.tip = tip;
    }

    // Parameters whose bit is set in mask take their default: "", 0, true, "".
    public ShelfItem(String locationCode, float num, boolean empty, String tip, int mask,
                     DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : locationCode,
                (mask & 2) != 0 ? 0.0f : num,
                (mask & 4) != 0 ? true : empty,
                (mask & 8) != 0 ? "" : tip);
    }

    public final String getLocationCode() {
        return this.locationCode;
    }

    public final void setLocationCode(String locationCode) {
        Intrinsics.checkParameterIsNotNull(locationCode, "<set-?>");
        this.locationCode = locationCode;
    }

    public final void setNum(float num) {
        this.num = num;
    }

    public final float getNum() {
        return this.num;
    }

    public final boolean isEmpty() {
        return this.empty;
    }

    public final String getTip() {
        return this.tip;
    }

    public final void setTip(String tip) {
        Intrinsics.checkParameterIsNotNull(tip, "<set-?>");
        this.tip = tip;
    }
}
