/*
 * Holds one mutable basket number, the only value BasketDao reads back for an order.
 */
package com.zalrivik.task_dzbq.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 数据实体
 *
 * 只用一个数据：篮子号
 */
public final class BasketItem {

    private String basketNo;


    public BasketItem(String tm) {
        this.basketNo = tm;
    }

    public BasketItem(String tm, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask swaps tm for the empty string, so the no-argument constructor (mask 1)
        // starts basketNo as "" rather than null.
        this(((mask & 1) != 0) ? "" : tm);
    }

    public BasketItem() {
        this(null,1,null);
    }

    public final String getBasketNo() {
        return basketNo;
    }

    public final void setBasketNo(String basketNo) {
        Intrinsics.checkParameterIsNotNull(basketNo, "<set-?>");
        this.basketNo = basketNo;
    }
}
