/*
 * Holds one shelf-number entry of a split: a location code, a float quantity, an empty flag and a
 * tip. ScanDao.querySplits fills these entries from rows of the split table.
 */
package com.zalrivik.task_hwgl.model;

import a.c.b.e;
import a.c.b.h;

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
        h.b(jwh, "jwh");
        h.b(jsTip, "jsTip");
        this.locationCode = jwh;
        this.quantity = quantity;
        this.empty = empty;
        this.tip = jsTip;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public SplitItem(String jwh, float quantity, boolean empty, String jsTip, int mask, e marker) {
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
        h.b(locationCode, "<set-?>");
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
        h.b(tip, "<set-?>");
        this.tip = tip;
    }
}
