/*
 * Serializable value object holding three strings, mPc, mPh and mHw, each readable and replaceable
 * through its getter and setter. Being Serializable also lets it travel inside GoodsItem's
 * pcphList when a GoodsItem is serialized.
 */
package com.zalrivik.task_zxpd.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class BatchLocation implements Serializable {
    private String mHw;
    private String mPc;
    private String mPh;

    public BatchLocation(String mPc, String mPh, String mHw) {
        Intrinsics.checkParameterIsNotNull(mPc, "mPc");
        Intrinsics.checkParameterIsNotNull(mPh, "mPh");
        Intrinsics.checkParameterIsNotNull(mHw, "mHw");
        this.mPc = mPc;
        this.mPh = mPh;
        this.mHw = mHw;
    }

    public final String getMPc() {
        return this.mPc;
    }

    public final void setMPc(String mPc) {
        Intrinsics.checkParameterIsNotNull(mPc, "<set-?>");
        this.mPc = mPc;
    }

    public final String getMPh() {
        return this.mPh;
    }

    public final void setMPh(String mPh) {
        Intrinsics.checkParameterIsNotNull(mPh, "<set-?>");
        this.mPh = mPh;
    }

    public final String getMHw() {
        return this.mHw;
    }

    public final void setMHw(String mHw) {
        Intrinsics.checkParameterIsNotNull(mHw, "<set-?>");
        this.mHw = mHw;
    }

    // Replaces the arguments flagged in mask with empty strings
    public BatchLocation(String mPc, String mPh, String mHw, int mask, DefaultConstructorMarker marker) {
        // Bit 1 selects mPc and bit 2 selects mPh, while mHw is always passed through unchanged.
        // Mask 3 gives mPc "", mPh "" and the given mHw. Mask 0 behaves exactly like the
        // three-argument constructor, and the marker argument is never read.
        this((mask & 1) != 0 ? "" : mPc, (mask & 2) != 0 ? "" : mPh, mHw);
    }
}
