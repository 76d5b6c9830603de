/*
 * Holds one task's values as twenty-eight mutable text fields and one boolean flag. Each field has
 * a plain getter and setter with no logic between them. A new instance has every String field set
 * to the empty string and hasCache false, so the getters return non-null text until a caller
 * passes null to a setter, which is stored as given. The type implements Serializable and its
 * fields are only Strings and a boolean, so a whole record can go through Java object
 * serialization. Since equals and hashCode are not overridden, two records compare by identity,
 * not by field values.
 */
package com.zalrivik.task_agv.model;

import java.io.Serializable;

/**
 * Declared final, so no subclass can change the accessors; the final modifier on each method adds
 * nothing beyond that.
 */
public final class TaskRecord implements Serializable {
    private String rwID;
    /**
     * jhdjbh, like iskuaceng below, has no counterpart in TaskRecordLite; every other String field
     * is shared by name and type.
     */
    private String jhdjbh;
    private String djsn;
    private String spmch;
    private String spid;
    private String spbh;
    private String dwmch;
    private String cj;
    private String bzhshl;
    private String ph;
    private String shl;
    private String jwh;
    private String drjwh;
    private String dcjwh;
    private String dchw;
    private String drhw;
    private String djbh;
    private String baozhiqi;
    private String sxrq;
    private String ywhsdwid;
    private String xgdjbh;
    private String miejph;
    private String gg;
    private String hjw;
    private String agvHw;
    private String returnPodStrategy;
    private String dbz;
    /**
     * iskuaceng is typed String like its neighbours, so whatever value it carries is compared as
     * text; only hasCache is a boolean.
     */
    private String iskuaceng;

    /**
     * hasCache is the only non-String field and the constructor does not touch it, so it starts at
     * the Java default false.
     */
    private boolean hasCache;

    /**
     * Sets every String field to the empty string so a fresh record never yields null from its
     * getters. Code that copies or compares fields therefore needs no null checks unless some
     * setter has been given null.
     */
    public TaskRecord() {
        rwID = "";
        jhdjbh = "";
        djsn = "";
        spmch = "";
        spid = "";
        spbh = "";
        dwmch = "";
        cj = "";
        bzhshl = "";
        ph = "";
        shl = "";
        jwh = "";
        drjwh = "";
        dcjwh = "";
        dchw = "";
        drhw = "";
        djbh = "";
        baozhiqi = "";
        sxrq = "";
        ywhsdwid = "";
        xgdjbh = "";
        miejph = "";
        gg = "";
        hjw = "";
        agvHw = "";
        returnPodStrategy = "";
        dbz = "";
        iskuaceng = "";
    }

    public final String getAgvHw() {
        return this.agvHw;
    }

    public final String getBaozhiqi() {
        return this.baozhiqi;
    }

    public final String getBzhshl() {
        return this.bzhshl;
    }

    public final String getCj() {
        return this.cj;
    }

    public final String getDbz() {
        return this.dbz;
    }

    public final String getDchw() {
        return this.dchw;
    }

    public final String getDcjwh() {
        return this.dcjwh;
    }

    public final String getDjbh() {
        return this.djbh;
    }

    public final String getDjsn() {
        return this.djsn;
    }

    public final String getDrhw() {
        return this.drhw;
    }

    public final String getDrjwh() {
        return this.drjwh;
    }

    public final String getDwmch() {
        return this.dwmch;
    }

    public final String getGg() {
        return this.gg;
    }

    /**
     * Uses the get prefix rather than is for a boolean; it returns false for a new record because
     * the constructor leaves the field at its default.
     */
    public final boolean getHasCache() {
        return this.hasCache;
    }

    public final String getHjw() {
        return this.hjw;
    }

    public final String getIskuaceng() {
        return this.iskuaceng;
    }

    public final String getJhdjbh() {
        return this.jhdjbh;
    }

    public final String getJwh() {
        return this.jwh;
    }

    public final String getMiejph() {
        return this.miejph;
    }

    public final String getPh() {
        return this.ph;
    }

    public final String getReturnPodStrategy() {
        return this.returnPodStrategy;
    }

    public final String getRwID() {
        return this.rwID;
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

    public final String getSxrq() {
        return this.sxrq;
    }

    public final String getXgdjbh() {
        return this.xgdjbh;
    }

    public final String getYwhsdwid() {
        return this.ywhsdwid;
    }

    /**
     * Setters store the argument as given, with no trimming, validation or null check. Passing
     * null replaces the empty-string default for that field, and the matching getter then returns
     * null.
     */
    public final void setAgvHw(String agvHw) {
        this.agvHw = agvHw;
    }

    public final void setBaozhiqi(String baozhiqi) {
        this.baozhiqi = baozhiqi;
    }

    public final void setBzhshl(String bzhshl) {
        this.bzhshl = bzhshl;
    }

    public final void setCj(String cj) {
        this.cj = cj;
    }

    public final void setDbz(String dbz) {
        this.dbz = dbz;
    }

    public final void setDchw(String dchw) {
        this.dchw = dchw;
    }

    public final void setDcjwh(String dcjwh) {
        this.dcjwh = dcjwh;
    }

    public final void setDjbh(String djbh) {
        this.djbh = djbh;
    }

    public final void setDjsn(String djsn) {
        this.djsn = djsn;
    }

    public final void setDrhw(String drhw) {
        this.drhw = drhw;
    }

    public final void setDrjwh(String drjwh) {
        this.drjwh = drjwh;
    }

    public final void setDwmch(String dwmch) {
        this.dwmch = dwmch;
    }

    public final void setGg(String gg) {
        this.gg = gg;
    }

    /**
     * The only setter for a primitive, so this field can never hold null; passing false restores
     * the initial state.
     */
    public final void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public final void setHjw(String hjw) {
        this.hjw = hjw;
    }

    public final void setIskuaceng(String iskuaceng) {
        this.iskuaceng = iskuaceng;
    }

    public final void setJhdjbh(String jhdjbh) {
        this.jhdjbh = jhdjbh;
    }

    public final void setJwh(String jwh) {
        this.jwh = jwh;
    }

    public final void setMiejph(String miejph) {
        this.miejph = miejph;
    }

    public final void setPh(String ph) {
        this.ph = ph;
    }

    public final void setReturnPodStrategy(String returnPodStrategy) {
        this.returnPodStrategy = returnPodStrategy;
    }

    /**
     * Accepts any string, including empty or duplicate values; nothing in this class ties rwID to
     * equality or hashing.
     */
    public final void setRwID(String rwID) {
        this.rwID = rwID;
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

    public final void setSxrq(String sxrq) {
        this.sxrq = sxrq;
    }

    public final void setXgdjbh(String xgdjbh) {
        this.xgdjbh = xgdjbh;
    }

    /**
     * Like every setter here it returns void, so a record is filled by separate statements rather
     * than by chained calls.
     */
    public final void setYwhsdwid(String ywhsdwid) {
        this.ywhsdwid = ywhsdwid;
    }
}
