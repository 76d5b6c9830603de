/*
 * Immutable order row that pairs an order number with its review desk and bound basket number.
 * OrderAdapter reads it only through the getters.
 */
package com.zalrivik.task_dzbq.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OrderItem {

    private final String orderNo;

    private final String reviewDesk;

    private final String basketNo;

    public OrderItem(String djbh, String fhtbh, String lzh) {
        this.orderNo = djbh;
        this.reviewDesk = fhtbh;
        this.basketNo = lzh;
    }

    public OrderItem(String orderNo, String reviewDesk, String basketNo, int mask, DefaultConstructorMarker marker) {
        // Mask bits 1, 2 and 4 replace orderNo, reviewDesk and basketNo with "".
        this((mask & 1) != 0 ? "" : orderNo, (mask & 2) != 0 ? "" : reviewDesk, (mask & 4) != 0 ? "" : basketNo);
    }

    public final String getOrderNo() {
        return orderNo;
    }

    public final String getReviewDesk() {
        return reviewDesk;
    }

    public final String getBasketNo() {
        return basketNo;
    }

    public OrderItem() {
        // Mask 7 sets all three bits, so a default OrderItem holds three empty strings.
        this(null,null,null,7,null);
    }
}
