/*
 * Mutable record for one review-desk task: basket number, review desk, storage position and order
 * number. CheckItemParser creates it blank and fills it field by field, and CheckDeskAdapter
 * displays it.
 */
package com.zalrivik.task_dzbq.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CheckItem {

    private String basketNo;

    private String reviewDesk;

    private String storagePos;

    private String orderNo;

    public CheckItem(String lzh, String fhtbh, String zcwbh, String jhdjbh) {
        this.basketNo = lzh;
        this.reviewDesk = fhtbh;
        this.storagePos = zcwbh;
        this.orderNo = jhdjbh;
    }

    public CheckItem(String basketNo, String reviewDesk, String storagePos, String orderNo, int mask, DefaultConstructorMarker marker) {
        // Each mask bit blanks one argument to "": bit 1 basketNo, bit 2 reviewDesk, bit 4
        // storagePos and bit 8 orderNo.
        this((mask & 1) != 0 ? "" : basketNo, (mask & 2) != 0 ? "" : reviewDesk,
                (mask & 4) != 0 ? "" : storagePos, (mask & 8) != 0 ? "" : orderNo);
    }

    public final String getBasketNo() {
        return basketNo;
    }

    public final void setBasketNo(String basketNo) {
        this.basketNo = basketNo;
    }

    public final String getReviewDesk() {
        return reviewDesk;
    }

    public final void setReviewDesk(String reviewDesk) {
        this.reviewDesk = reviewDesk;
    }

    public final String getOrderNo() {
        return orderNo;
    }

    public final void setStoragePos(String storagePos) {
        this.storagePos = storagePos;
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public CheckItem() {
        // Mask 15 is 1+2+4+8, so every field starts as "" and no getter returns null until a
        // setter stores one.
        this(null,null,null,null,15,null);
    }
}
