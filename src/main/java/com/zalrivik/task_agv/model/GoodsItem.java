/*
 * Holds one goods row as a serializable bean: a completion flag, over, plus eight string fields
 * stored as given. Every constructor ends in the nine-argument constructor; the no-argument and
 * masked forms only decide which values reach it.
 */
package com.zalrivik.task_agv.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.io.Serializable;

/** 货物明细 */
public final class GoodsItem implements Serializable {
    private boolean over;
    private String spmch, gg, chj, ph, shl, bzhw, hw, ceng;

    public final String getBzhw() {
        return bzhw;
    }

    public final String getCeng() {
        return ceng;
    }

    public final String getChj() {
        return chj;
    }

    public final String getGg() {
        return gg;
    }

    public final String getHw() {
        return hw;
    }

    public final boolean getOver() {
        return over;
    }

    public final String getPh() {
        return ph;
    }

    public final String getShl() {
        return shl;
    }

    public final String getSpmch() {
        return spmch;
    }

    public final void setBzhw(String bzhw) {
        this.bzhw = bzhw;
    }

    public final void setCeng(String ceng) {
        this.ceng = ceng;
    }

    public final void setChj(String chj) {
        this.chj = chj;
    }

    public final void setGg(String gg) {
        this.gg = gg;
    }

    public final void setHw(String hw) {
        this.hw = hw;
    }

    public final void setOver(boolean over) {
        this.over = over;
    }

    public final void setPh(String ph) {
        this.ph = ph;
    }

    public final void setShl(String shl) {
        this.shl = shl;
    }

    public final void setSpmch(String spmch) {
        this.spmch = spmch;
    }

    public GoodsItem() {
        // Mask 511 sets all nine low bits, so over becomes false and all eight strings become ""
        // instead of the nulls passed here.
        this(false, null, null, null, null, null, null, null, null, 511, null);
    }

    /**
     * Arguments are assigned without checks, so passing null here leaves the matching getter
     * returning null.
     */
    public GoodsItem(boolean over, String spmch, String gg, String chj, String ph, String shl, String bzhw, String hw, String ceng) {
        this.over = over;
        this.spmch = spmch;
        this.gg = gg;
        this.chj = chj;
        this.ph = ph;
        this.shl = shl;
        this.bzhw = bzhw;
        this.hw = hw;
        this.ceng = ceng;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public GoodsItem(boolean over, String spmch, String gg, String chj, String ph, String shl, String bzhw, String hw, String ceng, int mask, DefaultConstructorMarker marker) {
        // Bit 1 maps to over, and bits 2 through 256 follow the string parameters in order; for
        // example, mask 6 (2 + 4) blanks only spmch and gg.
        this((mask & 1) != 0 ? false : over, (mask & 2) != 0 ? "" : spmch, (mask & 4) != 0 ? "" : gg, (mask & 8) != 0 ? "" : chj, (mask & 16) != 0 ? "" : ph, (mask & 32) != 0 ? "" : shl, (mask & 64) != 0 ? "" : bzhw, (mask & 128) != 0 ? "" : hw, (mask & 256) != 0 ? "" : ceng);
    }
}
