/*
 * Carries the same task values as TaskRecord except jhdjbh and iskuaceng, leaving twenty-six
 * String fields and the hasCache flag, each behind a plain getter and setter. Construction sets
 * every String to the empty string and leaves hasCache false, so getters yield non-null text until
 * a setter stores null. It implements Serializable and holds only Strings and a boolean, so it
 * passes through Java object serialization. Neither class has a constructor or method that copies
 * from the other. A copy therefore maps the shared fields one by one and has to drop or supply the
 * two fields this type lacks.
 */
package com.zalrivik.task_agv.model;

import java.io.Serializable;

/**
 * Final, and with equals and hashCode not overridden, so two instances with identical fields are
 * still distinct keys in a hash map or set.
 */
public final class TaskRecordLite implements Serializable {
    /**
     * Field names and order match TaskRecord, except that jhdjbh after rwID and iskuaceng after
     * dbz are left out.
     */
    private String rwID;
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
     * Left at the default false by the constructor, the same as hasCache in TaskRecord.
     */
    private boolean hasCache;

    /**
     * Mirrors the TaskRecord constructor without the two absent fields, so the defaults of the
     * shared fields agree between the two types.
     */
    public TaskRecordLite() {
        rwID = "";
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
     * Returns false for a new record until setHasCache(true) is called.
     */
    public final boolean getHasCache() {
        return this.hasCache;
    }

    public final String getHjw() {
        return this.hjw;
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
     * As in TaskRecord, setters assign with no check. Null or untrimmed text is kept as given and
     * returned unchanged by the matching getter.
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

    public final void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public final void setHjw(String hjw) {
        this.hjw = hjw;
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
     * Accepts any string; rwID plays no part in equality or hashing for this class.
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
     * Returns void like the other setters, so fields are filled by separate statements rather than
     * by chained calls.
     */
    public final void setYwhsdwid(String ywhsdwid) {
        this.ywhsdwid = ywhsdwid;
    }
}
