/*
 * Holds one shelf-number entry of a split: a location code, a float quantity, an empty flag and a
 * tip. ScanDao.querySplits fills these entries from rows of the split table.
 */
package com.zalrivik.task_hwgl.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SplitItem {
    private String locationCode; // 架位号
    private float quantity; // 数量
    private boolean empty; // 架位号是否为空
    private String tip;

    public SplitItem() {
        // Mask 15 sets all four bits. The result is an empty location code, quantity 0, an empty
        // tip, and the empty flag set to true, not false.
        this(null, 0F, false, null, 15, null);
    }

    public SplitItem(String jwh, float quantity, boolean empty, String jsTip) {
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(jsTip, "jsTip");
        this.locationCode = jwh;
        this.quantity = quantity;
        this.empty = empty;
        this.tip = jsTip;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public SplitItem(String jwh, float quantity, boolean empty, String jsTip, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : jwh, (mask & 2) != 0 ? 0F : quantity, (mask & 4) != 0 ? true : empty,
                (mask & 8) != 0 ? "" : jsTip);
    }

    public final String getLocationCode() {
        return this.locationCode;
    }

    /**
     * Leaves the empty flag unchanged, so the flag can disagree with the new code. No setter for
     * the flag exists.
     */
    public final void setLocationCode(String locationCode) {
        Intrinsics.checkParameterIsNotNull(locationCode, "<set-?>");
        this.locationCode = locationCode;
    }

    public final void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public final float getQuantity() {
        return this.quantity;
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

    // The names SplitActivity calls these members by: hw is the location, num the quantity, edit
    // the flag of a row not yet saved.
    public final String getHw() {
        return getLocationCode();
    }

    public final void setHw(String hw) {
        setLocationCode(hw);
    }

    public final float getNum() {
        return getQuantity();
    }

    public final void setNum(float num) {
        setQuantity(num);
    }

    public final boolean isEdit() {
        return isEmpty();
    }
}
