/*
 * Serializable, mutable record of twelve String fields and one phList, each with a plain getter
 * and setter. The no-argument constructor goes through the mask constructor with every bit set, so
 * a new item starts with empty strings and its own empty list. Nothing is checked or copied;
 * values are kept exactly as passed.
 */
package com.zalrivik.task_lcpd.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 商品项
 * </pre>
 */
public final class GoodsItem implements Serializable {

    // 商品ID
    @NotNull
    private String spid;

    // 架位号
    @NotNull
    private String jwh;

    // 批号
    @NotNull
    private String ph;

    // 商品名称
    @NotNull
    private String spmch;

    @NotNull
    private String zhmshl;

    @NotNull
    private String shpshl;

    // 产家
    @NotNull
    private String cj;

    // 单位
    @NotNull
    private String dw;

    @NotNull
    private String jlgg ;

    // 批准文号
    @NotNull
    private String pzwh;

    // 货位
    @NotNull
    private String hw;

    // 批次
    @NotNull
    private String pc;

    // 批号列表
    @NotNull
    private ArrayList<String> phList;

    public GoodsItem() {
        // 8191 is 2^13 - 1, which sets bits 0 to 12, one per parameter. Every field therefore
        // takes its default, and none of the nulls passed here is stored.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, 8191, null);
    }

    /**
     * Stores each argument as is. The list reference is kept, so later changes the caller makes to
     * that list show through getPhList.
     */
    public GoodsItem(@NotNull String spid, @NotNull String jwh, @NotNull String ph, @NotNull String spmch,
                     @NotNull String zhmshl, @NotNull String shpshl, @NotNull String cj, @NotNull String dw,
                     @NotNull String jlgg , @NotNull String pzwh, @NotNull String hw, @NotNull String pc,
                     @NotNull ArrayList<String> phList) {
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
        this.phList = phList;
    }

    // 默认参数构造：mask 中置位的参数取默认值
    public GoodsItem(String spid, String jwh, String ph, String spmch, String zhmshl,
            String shpshl, String cj, String dw, String jlgg, String pzwh,
            String hw, String pc, ArrayList phList, int mask, DefaultConstructorMarker marker) {
        // Each parameter owns one bit, doubling from 1 for spid up to 4096 for phList. A set bit
        // gives "" (for phList, a new ArrayList), and a clear bit passes the argument through
        // unchanged, nulls included. Example: mask 5 = 1 + 4 empties spid and ph and takes the
        // other eleven from the arguments. marker is never read.
        this((mask & 1) != 0 ? "" : spid, (mask & 2) != 0 ? "" : jwh, (mask & 4) != 0 ? "" : ph,
                (mask & 8) != 0 ? "" : spmch, (mask & 16) != 0 ? "" : zhmshl, (mask & 32) != 0 ? "" : shpshl,
                (mask & 64) != 0 ? "" : cj, (mask & 128) != 0 ? "" : dw, (mask & 256) != 0 ? "" : jlgg,
                (mask & 512) != 0 ? "" : pzwh, (mask & 1024) != 0 ? "" : hw, (mask & 2048) != 0 ? "" : pc,
                (mask & 4096) != 0 ? new ArrayList() : phList);
    }

    @NotNull
    public final String getCj() {
        return this.cj;
    }

    @NotNull
    public final String getDw() {
        return this.dw;
    }

    @NotNull
    public final String getHw() {
        return this.hw;
    }

    @NotNull
    public final String getJlgg() {
        return this.jlgg;
    }

    @NotNull
    public final String getJwh() {
        return this.jwh;
    }

    @NotNull
    public final String getPc() {
        return this.pc;
    }

    @NotNull
    public final String getPh() {
        return this.ph;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this item.
     */
    @NotNull
    public final ArrayList<String> getPhList() {
        return this.phList;
    }

    @NotNull
    public final String getPzwh() {
        return this.pzwh;
    }

    @NotNull
    public final String getShpshl() {
        return this.shpshl;
    }

    @NotNull
    public final String getSpid() {
        return this.spid;
    }

    @NotNull
    public final String getSpmch() {
        return this.spmch;
    }

    @NotNull
    public final String getZhmshl() {
        return this.zhmshl;
    }

    public final void setCj(@NotNull String cj) {
        this.cj = cj;
    }

    public final void setDw(@NotNull String dw) {
        this.dw = dw;
    }

    public final void setHw(@NotNull String hw) {
        this.hw = hw;
    }

    public final void setJlgg(@NotNull String jlgg) {
        this.jlgg = jlgg;
    }

    public final void setJwh(@NotNull String jwh) {
        this.jwh = jwh;
    }

    public final void setPc(@NotNull String pc) {
        this.pc = pc;
    }

    public final void setPh(@NotNull String ph) {
        this.ph = ph;
    }

    /**
     * Replaces only the reference; the previous list is left untouched.
     */
    public final void setPhList(@NotNull ArrayList<String> phList) {
        this.phList = phList;
    }

    public final void setPzwh(@NotNull String pzwh) {
        this.pzwh = pzwh;
    }

    public final void setShpshl(@NotNull String shpshl) {
        this.shpshl = shpshl;
    }

    public final void setSpid(@NotNull String spid) {
        this.spid = spid;
    }

    public final void setSpmch(@NotNull String spmch) {
        this.spmch = spmch;
    }

    public final void setZhmshl(@NotNull String zhmshl) {
        this.zhmshl = zhmshl;
    }

}
