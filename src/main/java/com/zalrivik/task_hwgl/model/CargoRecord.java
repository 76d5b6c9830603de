/*
 * Carries one Serializable record of twenty String fields. Each field is stored and returned
 * exactly as given, with no checks between fields. Every construction path ends in the
 * twenty-argument constructor, either directly, through the no-argument constructor, or through
 * the mask constructor, which substitutes defaults first. Each constructor argument and setter
 * value is handed to Intrinsics.checkParameterIsNotNull before it is assigned.
 */
package com.zalrivik.task_hwgl.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * 货位管理记录
 */
public final class CargoRecord implements Serializable {
    private String jwh; // 架位号
    private String mc; // 名称
    private String shl; // 数量
    private String ph; // 批号
    private String cd;
    private String gg;
    private String bh;
    private String pzwh;
    private String spid;
    private String hwid;
    private String pici;
    private String tm;
    private String dw;
    private String hw; // 货位号
    private String dbz;
    private String is_dh;
    private String msg;
    private String zbz;
    private String xbz;
    private String sbz;

    public CargoRecord() {
        // Mask 1048575 is 0xFFFFF, so all twenty low bits are set and every field gets its
        // default. Sixteen fields become empty strings, while dbz, zbz, xbz and sbz become "0".
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 1048575, null);
    }

    /**
     * Arguments map one-to-one onto the fields of the same name in declaration order. With twenty
     * String parameters in a row, a swapped pair compiles without complaint and fills the wrong
     * fields.
     */
    public CargoRecord(String jwh, String mc, String shl, String ph, String cd, String gg, String bh, String pzwh, String spid, String hwid, String pici, String tm, String dw, String hw, String dbz, String is_dh, String msg, String zbz, String xbz, String sbz) {
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(mc, "mc");
        Intrinsics.checkParameterIsNotNull(shl, "shl");
        Intrinsics.checkParameterIsNotNull(ph, "ph");
        Intrinsics.checkParameterIsNotNull(cd, "cd");
        Intrinsics.checkParameterIsNotNull(gg, "gg");
        Intrinsics.checkParameterIsNotNull(bh, "bh");
        Intrinsics.checkParameterIsNotNull(pzwh, "pzwh");
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(hwid, "hwid");
        Intrinsics.checkParameterIsNotNull(pici, "pici");
        Intrinsics.checkParameterIsNotNull(tm, "tm");
        Intrinsics.checkParameterIsNotNull(dw, "dw");
        Intrinsics.checkParameterIsNotNull(hw, "hw");
        Intrinsics.checkParameterIsNotNull(dbz, "dbz");
        Intrinsics.checkParameterIsNotNull(is_dh, "is_dh");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(zbz, "zbz");
        Intrinsics.checkParameterIsNotNull(xbz, "xbz");
        Intrinsics.checkParameterIsNotNull(sbz, "sbz");
        this.jwh = jwh;
        this.mc = mc;
        this.shl = shl;
        this.ph = ph;
        this.cd = cd;
        this.gg = gg;
        this.bh = bh;
        this.pzwh = pzwh;
        this.spid = spid;
        this.hwid = hwid;
        this.pici = pici;
        this.tm = tm;
        this.dw = dw;
        this.hw = hw;
        this.dbz = dbz;
        this.is_dh = is_dh;
        this.msg = msg;
        this.zbz = zbz;
        this.xbz = xbz;
        this.sbz = sbz;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public CargoRecord(String jwh, String mc, String shl, String ph, String cd, String gg, String bh, String pzwh,
            String spid, String hwid, String pici, String tm, String dw, String hw, String dbz, String is_dh,
            String msg, String zbz, String xbz, String sbz, int mask, DefaultConstructorMarker marker) {
        // Bits follow parameter order, from jwh at 0x1 through sbz at 0x80000. Defaults differ by
        // field: setting bit 0x4000 forces dbz to "0" rather than an empty string. For instance,
        // mask 0x2001 blanks jwh and hw and passes the other eighteen arguments through unchanged.
        // The marker parameter is never read.
        this((mask & 1) != 0 ? "" : jwh, (mask & 2) != 0 ? "" : mc, (mask & 4) != 0 ? "" : shl, (mask & 8) != 0 ? "" : ph,
                (mask & 0x10) != 0 ? "" : cd, (mask & 0x20) != 0 ? "" : gg, (mask & 0x40) != 0 ? "" : bh,
                (mask & 0x80) != 0 ? "" : pzwh, (mask & 0x100) != 0 ? "" : spid, (mask & 0x200) != 0 ? "" : hwid,
                (mask & 0x400) != 0 ? "" : pici, (mask & 0x800) != 0 ? "" : tm, (mask & 0x1000) != 0 ? "" : dw,
                (mask & 0x2000) != 0 ? "" : hw, (mask & 0x4000) != 0 ? "0" : dbz, (mask & 0x8000) != 0 ? "" : is_dh,
                (mask & 0x10000) != 0 ? "" : msg, (mask & 0x20000) != 0 ? "0" : zbz, (mask & 0x40000) != 0 ? "0" : xbz,
                (mask & 0x80000) != 0 ? "0" : sbz);
    }

    public final String getJwh() {
        return this.jwh;
    }

    public final String getMc() {
        return this.mc;
    }

    public final String getShl() {
        return this.shl;
    }

    public final String getPh() {
        return this.ph;
    }

    public final String getCd() {
        return this.cd;
    }

    public final String getGg() {
        return this.gg;
    }

    public final String getBh() {
        return this.bh;
    }

    public final String getPzwh() {
        return this.pzwh;
    }

    public final String getSpid() {
        return this.spid;
    }

    public final String getHwid() {
        return this.hwid;
    }

    public final String getPici() {
        return this.pici;
    }

    public final String getTm() {
        return this.tm;
    }

    public final String getDw() {
        return this.dw;
    }

    public final String getHw() {
        return this.hw;
    }

    public final String getDbz() {
        return this.dbz;
    }

    /**
     * Unlike every other accessor here, this getter has no get prefix. Its paired mutator is
     * set_dh, so searching for getIs_dh or setIs_dh finds nothing.
     */
    public final String is_dh() {
        return this.is_dh;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final String getZbz() {
        return this.zbz;
    }

    public final String getXbz() {
        return this.xbz;
    }

    public final String getSbz() {
        return this.sbz;
    }

    public final void setJwh(String jwh) {
        Intrinsics.checkParameterIsNotNull(jwh, "<set-?>");
        this.jwh = jwh;
    }

    public final void setMc(String mc) {
        Intrinsics.checkParameterIsNotNull(mc, "<set-?>");
        this.mc = mc;
    }

    public final void setShl(String shl) {
        Intrinsics.checkParameterIsNotNull(shl, "<set-?>");
        this.shl = shl;
    }

    public final void setPh(String ph) {
        Intrinsics.checkParameterIsNotNull(ph, "<set-?>");
        this.ph = ph;
    }

    public final void setCd(String cd) {
        Intrinsics.checkParameterIsNotNull(cd, "<set-?>");
        this.cd = cd;
    }

    public final void setGg(String gg) {
        Intrinsics.checkParameterIsNotNull(gg, "<set-?>");
        this.gg = gg;
    }

    public final void setBh(String bh) {
        Intrinsics.checkParameterIsNotNull(bh, "<set-?>");
        this.bh = bh;
    }

    public final void setPzwh(String pzwh) {
        Intrinsics.checkParameterIsNotNull(pzwh, "<set-?>");
        this.pzwh = pzwh;
    }

    public final void setSpid(String spid) {
        Intrinsics.checkParameterIsNotNull(spid, "<set-?>");
        this.spid = spid;
    }

    public final void setHwid(String hwid) {
        Intrinsics.checkParameterIsNotNull(hwid, "<set-?>");
        this.hwid = hwid;
    }

    public final void setPici(String pici) {
        Intrinsics.checkParameterIsNotNull(pici, "<set-?>");
        this.pici = pici;
    }

    public final void setTm(String tm) {
        Intrinsics.checkParameterIsNotNull(tm, "<set-?>");
        this.tm = tm;
    }

    public final void setDw(String dw) {
        Intrinsics.checkParameterIsNotNull(dw, "<set-?>");
        this.dw = dw;
    }

    public final void setHw(String hw) {
        Intrinsics.checkParameterIsNotNull(hw, "<set-?>");
        this.hw = hw;
    }

    /**
     * Setters do not re-apply the mask defaults. dbz, zbz, xbz and sbz start as "0" through the
     * default constructors but can later hold any string passed in, including an empty one.
     */
    public final void setDbz(String dbz) {
        Intrinsics.checkParameterIsNotNull(dbz, "<set-?>");
        this.dbz = dbz;
    }

    /**
     * Writes the is_dh field despite the set_dh name, and it is the only mutator for that field.
     */
    public final void set_dh(String is_dh) {
        Intrinsics.checkParameterIsNotNull(is_dh, "<set-?>");
        this.is_dh = is_dh;
    }

    public final void setMsg(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "<set-?>");
        this.msg = msg;
    }

    public final void setZbz(String zbz) {
        Intrinsics.checkParameterIsNotNull(zbz, "<set-?>");
        this.zbz = zbz;
    }

    public final void setXbz(String xbz) {
        Intrinsics.checkParameterIsNotNull(xbz, "<set-?>");
        this.xbz = xbz;
    }

    public final void setSbz(String sbz) {
        Intrinsics.checkParameterIsNotNull(sbz, "<set-?>");
        this.sbz = sbz;
    }
}
