/*
 * Describes one goods line in a serializable bean with no explicit constructor. Its fourteen
 * string fields start as "", the float gg as 0.0f and both flags as false, so a new instance never
 * returns null until a setter stores one. Every setter stores its argument unchanged and every
 * getter returns its field, with no rules across fields.
 */
package com.zalrivik.task_agv.model;

import java.io.Serializable;

/**
 * 货物明细模型
 */
public final class GoodsDetail implements Serializable {
    private String jhdjbh = "";
    private String djsn = "";
    /**
     * 货物名称
     */
    private String spmch = "";
    /**
     * 货物id
     */
    private String spid = "";
    private String spbh = "";
    /**
     * 规格
     */
    private float gg;
    private String bzhshl = "";
    private String ph = "";
    /**
     * 数量
     */
    private String shl = "";
    private String jwh = "";
    private String tp = "";
    /**
     * ydshl and yshjshl, like shl, are strings, so any arithmetic on them needs parsing outside
     * this class.
     */
    private String ydshl = "";
    private String yshjshl = "";
    /**
     * 单位
     */
    private String dw = "";
    /**
     * 单位名称
     */
    private String dwmch = "";
    /**
     * This flag's accessors are isDzjg() and setDzjg(boolean), so the is prefix is dropped only in
     * the setter; isOver follows the same pattern.
     */
    private boolean isDzjg;
    /**
     * 完成
     */
    private boolean isOver;


    public final String getBzhshl() {
        return this.bzhshl;
    }

    public final String getDjsn() {
        return this.djsn;
    }

    public final String getDw() {
        return this.dw;
    }

    public final String getDwmch() {
        return this.dwmch;
    }

    public final float getGg() {
        return this.gg;
    }

    public final String getJhdjbh() {
        return this.jhdjbh;
    }

    public final String getJwh() {
        return this.jwh;
    }

    public final String getPh() {
        return this.ph;
    }

    public final String getShl() {
        return this.shl;
    }

    public final String getSpbh() {
        return this.spbh;
    }

    public final String getSpid() {
        return this.spid;
    }

    public final String getSpmch() {
        return this.spmch;
    }

    public final String getTp() {
        return this.tp;
    }

    public final String getYdshl() {
        return this.ydshl;
    }

    public final String getYshjshl() {
        return this.yshjshl;
    }

    public final boolean isDzjg() {
        return this.isDzjg;
    }

    public final boolean isOver() {
        return this.isOver;
    }

    public final void setBzhshl(String bzhshl) {
        this.bzhshl = bzhshl;
    }

    public final void setDjsn(String djsn) {
        this.djsn = djsn;
    }

    public final void setDw(String dw) {
        this.dw = dw;
    }

    public final void setDwmch(String dwmch) {
        this.dwmch = dwmch;
    }

    public final void setDzjg(boolean isDzjg) {
        this.isDzjg = isDzjg;
    }

    /**
     * Stores any float, including negative, NaN or infinite values; nothing narrows the range.
     */
    public final void setGg(float gg) {
        this.gg = gg;
    }

    public final void setJhdjbh(String jhdjbh) {
        this.jhdjbh = jhdjbh;
    }

    public final void setJwh(String jwh) {
        this.jwh = jwh;
    }

    /**
     * Writes isOver, whose getter is isOver() rather than getOver() as in GoodsItem.
     */
    public final void setOver(boolean isOver) {
        this.isOver = isOver;
    }

    public final void setPh(String ph) {
        this.ph = ph;
    }

    public final void setShl(String shl) {
        this.shl = shl;
    }

    public final void setSpbh(String spbh) {
        this.spbh = spbh;
    }

    public final void setSpid(String spid) {
        this.spid = spid;
    }

    public final void setSpmch(String spmch) {
        this.spmch = spmch;
    }

    public final void setTp(String tp) {
        this.tp = tp;
    }

    public final void setYdshl(String ydshl) {
        this.ydshl = ydshl;
    }

    public final void setYshjshl(String yshjshl) {
        this.yshjshl = yshjshl;
    }

}
