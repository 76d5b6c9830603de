/*
 * Mutable task-entry model of nine strings, a selected flag, a split flag and a float quantity,
 * each reached through plain getters and setters. No setter validates or derives anything, so num,
 * a string, and quantity, a float, are stored separately and can differ unless the caller updates
 * both. Instances share no state.
 */
package com.zalrivik.task_rksj.model;

public final class TaskItem {
    private String qsw;
    private String djbh;
    private String jwh;
    private String num;
    private String tuopan;
    private String sn;
    /**
     * Starts true in the no-arg constructor, so a default item counts as selected until
     * setSelected(false) is called.
     */
    private boolean selected;
    private boolean split;
    /**
     * Numeric amount kept apart from the text field num; nothing here converts one into the other.
     */
    private float quantity;
    private String secondJwh;
    private String jsTip;

    public final String getQsw() {
        return this.qsw;
    }

    public final void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public final void setQsw(String qsw) {
        this.qsw = qsw;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final String getJwh() {
        return this.jwh;
    }

    public final void setDjbh(String djbh) {
        this.djbh = djbh;
    }

    public final void setSplit(boolean split) {
        this.split = split;
    }

    public final String getNum() {
        return this.num;
    }

    public final void setJwh(String jwh) {
        this.jwh = jwh;
    }

    public final String getTuopan() {
        return this.tuopan;
    }

    public final void setNum(String num) {
        this.num = num;
    }

    public final String getSn() {
        return this.sn;
    }

    public final void setTuopan(String tuopan) {
        this.tuopan = tuopan;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSn(String sn) {
        this.sn = sn;
    }

    public final boolean isSplit() {
        return this.split;
    }

    public final void setSecondJwh(String secondJwh) {
        this.secondJwh = secondJwh;
    }

    public final float getQuantity() {
        return this.quantity;
    }

    public final void setJsTip(String jsTip) {
        this.jsTip = jsTip;
    }

    public final String getSecondJwh() {
        return this.secondJwh;
    }

    public final String getJsTip() {
        return this.jsTip;
    }

    /**
     * Stores every argument as given, nulls included; no trimming, parsing or defaulting happens
     * here.
     */
    public TaskItem(String qsw, String djbh, String jwh, String num, String tuopan, String sn, boolean selected, boolean split, float quantity, String secondJwh, String jsTip) {
        this.qsw = qsw;
        this.djbh = djbh;
        this.jwh = jwh;
        this.num = num;
        this.tuopan = tuopan;
        this.sn = sn;
        this.selected = selected;
        this.split = split;
        this.quantity = quantity;
        this.secondJwh = secondJwh;
        this.jsTip = jsTip;
    }

    public TaskItem() {
        // Default item: every string empty except num, which is "0", with selected true, split
        // false and quantity 0.
        this("", "", "", "0", "", "", true, false,0f, "", "");
    }
}
