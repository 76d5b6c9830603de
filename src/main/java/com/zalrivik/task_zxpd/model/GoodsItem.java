/*
 * Serializable record for one goods entry: thirteen string fields plus two lists, pcList of
 * strings and pcphList of BatchLocation entries. Every field is set through the full constructor
 * and has a plain getter and setter, with no derived values or cross-field checks. The mask
 * constructor fills in defaults for any fields the caller leaves out, and the no-arg constructor
 * uses it to build an item whose strings are all empty and whose lists are fresh. SPAdapter reads
 * spmch, cj, jlgg and dw from it for display.
 */
package com.zalrivik.task_zxpd.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

public final class GoodsItem implements Serializable {
    private String cj;
    private String dw;
    private String hw;
    private String jlgg;
    private String js;
    private String jwh;
    private String pc;
    /**
     * Lists are stored by reference. getPcList returns the same list, so adding to the returned
     * list changes this item.
     */
    private ArrayList<String> pcList;
    /**
     * Entries are separate BatchLocation objects, and nothing here keeps them in step with the
     * item's own pc, ph and hw fields.
     */
    private ArrayList<BatchLocation> pcphList;
    private String ph;
    private String pzwh;
    private String shpshl;
    private String spid;
    private String spmch;
    private String zhmshl;

    public GoodsItem() {
        // 32767 is 2^15 - 1, which sets all fifteen mask bits, so every null passed here is
        // replaced: each string by "" and each list by its own new ArrayList. Two items built this
        // way therefore never share a list.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 32767, null);
    }

    /**
     * Arguments are stored as given, in the order spid, jwh, ph, spmch, zhmshl, shpshl, cj, dw,
     * jlgg, pzwh, hw, pc, js, pcList, pcphList. This order differs from the field declaration
     * order, so positional calls must follow the parameter list.
     */
    public GoodsItem(String spid, String jwh, String ph, String spmch, String zhmshl, String shpshl, String cj, String dw, String jlgg, String pzwh, String hw, String pc, String js, ArrayList<String> pcList, ArrayList<BatchLocation> pcphList) {
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(ph, "ph");
        Intrinsics.checkParameterIsNotNull(spmch, "spmch");
        Intrinsics.checkParameterIsNotNull(zhmshl, "zhmshl");
        Intrinsics.checkParameterIsNotNull(shpshl, "shpshl");
        Intrinsics.checkParameterIsNotNull(cj, "cj");
        Intrinsics.checkParameterIsNotNull(dw, "dw");
        Intrinsics.checkParameterIsNotNull(jlgg, "jlgg");
        Intrinsics.checkParameterIsNotNull(pzwh, "pzwh");
        Intrinsics.checkParameterIsNotNull(hw, "hw");
        Intrinsics.checkParameterIsNotNull(pc, "pc");
        Intrinsics.checkParameterIsNotNull(js, "js");
        Intrinsics.checkParameterIsNotNull(pcList, "pcList");
        Intrinsics.checkParameterIsNotNull(pcphList, "pcphList");
        this.spid = spid;
        this.jwh = jwh;
        this.ph = ph;
        this.spmch = spmch;
        this.zhmshl = zhmshl;
        this.shpshl = shpshl;
        this.cj = cj;
        this.dw = dw;
        this.jlgg = jlgg;
        this.pzwh = pzwh;
        this.hw = hw;
        this.pc = pc;
        this.js = js;
        this.pcList = pcList;
        this.pcphList = pcphList;
    }

    public final String getSpid() {
        return this.spid;
    }

    public final void setSpid(String spid) {
        Intrinsics.checkParameterIsNotNull(spid, "<set-?>");
        this.spid = spid;
    }

    public final String getJwh() {
        return this.jwh;
    }

    public final void setJwh(String jwh) {
        Intrinsics.checkParameterIsNotNull(jwh, "<set-?>");
        this.jwh = jwh;
    }

    public final String getPh() {
        return this.ph;
    }

    public final void setPh(String ph) {
        Intrinsics.checkParameterIsNotNull(ph, "<set-?>");
        this.ph = ph;
    }

    public final String getSpmch() {
        return this.spmch;
    }

    public final void setSpmch(String spmch) {
        Intrinsics.checkParameterIsNotNull(spmch, "<set-?>");
        this.spmch = spmch;
    }

    public final String getZhmshl() {
        return this.zhmshl;
    }

    public final void setZhmshl(String zhmshl) {
        Intrinsics.checkParameterIsNotNull(zhmshl, "<set-?>");
        this.zhmshl = zhmshl;
    }

    public final String getShpshl() {
        return this.shpshl;
    }

    public final void setShpshl(String shpshl) {
        Intrinsics.checkParameterIsNotNull(shpshl, "<set-?>");
        this.shpshl = shpshl;
    }

    public final String getCj() {
        return this.cj;
    }

    public final void setCj(String cj) {
        Intrinsics.checkParameterIsNotNull(cj, "<set-?>");
        this.cj = cj;
    }

    public final String getDw() {
        return this.dw;
    }

    public final void setDw(String dw) {
        Intrinsics.checkParameterIsNotNull(dw, "<set-?>");
        this.dw = dw;
    }

    public final String getJlgg() {
        return this.jlgg;
    }

    public final void setJlgg(String jlgg) {
        Intrinsics.checkParameterIsNotNull(jlgg, "<set-?>");
        this.jlgg = jlgg;
    }

    public final String getPzwh() {
        return this.pzwh;
    }

    public final void setPzwh(String pzwh) {
        Intrinsics.checkParameterIsNotNull(pzwh, "<set-?>");
        this.pzwh = pzwh;
    }

    public final String getHw() {
        return this.hw;
    }

    public final void setHw(String hw) {
        Intrinsics.checkParameterIsNotNull(hw, "<set-?>");
        this.hw = hw;
    }

    public final String getPc() {
        return this.pc;
    }

    public final void setPc(String pc) {
        Intrinsics.checkParameterIsNotNull(pc, "<set-?>");
        this.pc = pc;
    }

    public final String getJs() {
        return this.js;
    }

    public final void setJs(String js) {
        Intrinsics.checkParameterIsNotNull(js, "<set-?>");
        this.js = js;
    }

    public final ArrayList<String> getPcList() {
        return this.pcList;
    }

    /**
     * Swaps in the whole list reference, so a list obtained earlier from getPcList is no longer
     * attached to this item.
     */
    public final void setPcList(ArrayList<String> pcList) {
        Intrinsics.checkParameterIsNotNull(pcList, "<set-?>");
        this.pcList = pcList;
    }

    public final ArrayList<BatchLocation> getPcphList() {
        return this.pcphList;
    }

    /**
     * Same as setPcList: the given BatchLocation list becomes the item's list itself and is not
     * copied here.
     */
    public final void setPcphList(ArrayList<BatchLocation> pcphList) {
        Intrinsics.checkParameterIsNotNull(pcphList, "<set-?>");
        this.pcphList = pcphList;
    }

    // Replaces the arguments flagged in mask with empty strings or empty lists
    public GoodsItem(String spid, String jwh, String ph, String spmch, String zhmshl, String shpshl, String cj, String dw, String jlgg, String pzwh, String hw, String pc, String js, ArrayList pcList, ArrayList pcphList, int mask, DefaultConstructorMarker marker) {
        // Bit n, counting from 0, belongs to the n-th parameter: 1 spid, 2 jwh, 4 ph, 8 spmch, up
        // to 4096 js, 8192 pcList and 16384 pcphList. With mask 8192 + 2048 = 10240, pc becomes ""
        // and pcList a new empty list, while all other arguments pass through. Mask 0 forwards
        // everything unchanged, and the marker is never read.
        this((mask & 1) != 0 ? "" : spid, (mask & 2) != 0 ? "" : jwh, (mask & 4) != 0 ? "" : ph, (mask & 8) != 0 ? "" : spmch, (mask & 16) != 0 ? "" : zhmshl, (mask & 32) != 0 ? "" : shpshl, (mask & 64) != 0 ? "" : cj, (mask & 128) != 0 ? "" : dw, (mask & 256) != 0 ? "" : jlgg, (mask & 512) != 0 ? "" : pzwh, (mask & 1024) != 0 ? "" : hw, (mask & 2048) != 0 ? "" : pc, (mask & 4096) != 0 ? "" : js, (mask & 8192) != 0 ? new ArrayList() : pcList, (mask & 16384) != 0 ? new ArrayList() : pcphList);
    }
}
