/*
 * Serializable record of 22 string fields with short names, each exposed through one accessor and
 * one setter. The 22-argument constructor passes each argument to Intrinsics.checkParameterIsNotNull under its own name
 * and then stores it. The masked constructor swaps flagged arguments for defaults before
 * delegating, and the no-argument constructor flags all 22. The resulting empty record holds ""
 * everywhere except "0" in dbz, zbz, xbz and sbz. The is_dh field breaks the naming pattern: its
 * accessor is is_dh() and its setter is set_dh().
 */
package com.alrabex.task_spyw.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization covers the whole record without custom code. No
 * serialVersionUID is declared, so one is computed from the class shape and changes whenever
 * fields or members are added or removed.
 */
public final class InventoryRecord implements Serializable {
    /**
     * Fields are declared alphabetically, which is not the constructor's parameter order. Argument
     * positions are defined only by the constructors.
     */
    private String bh;
    private String cd;
    private String dbz;
    private String djbh;
    private String djsn;
    private String dw;
    private String gg;
    private String hw;
    private String hwid;
    private String jwh;
    private String mc;
    private String msg;
    private String ph;
    private String pici;
    private String pzwh;
    private String sbz;
    private String shl;
    private String spid;
    private String tm;
    private String xbz;
    private String zbz;
    private String is_dh;

    /**
     * 4194303 is 0x3FFFFF, the low 22 bits, so each of the 22 null arguments is replaced by its
     * default before the full constructor runs. The last null only fills the marker slot.
     */
    public InventoryRecord() {
        this(null, null, null, null, null, null, null,
                null, null, null, null, null, null,
                null,null, null, null,
                null,null, null, null, null,4194303,null);
    }

    /**
     * The order starts djbh, djsn, jwh, mc, shl and ends dbz, is_dh, msg, zbz, xbz, sbz. With 22
     * String parameters, a positional mix-up compiles without any warning, so callers must follow
     * this order exactly.
     */
    public InventoryRecord(
            String djbh,
            String djsn,
            String jwh,
            String mc,
            String shl,
            String ph,
            String cd,
            String gg,
            String bh,
            String pzwh,
            String spid,
            String hwid,
            String pici,
            String tm,
            String dw,
            String hw,
            String dbz,
            String is_dh,
            String msg,
            String zbz,
            String xbz,
            String sbz
    ) {
        // Labels passed to Intrinsics.checkParameterIsNotNull match the parameter names one to one. All 22 calls
        // complete before the first assignment below.
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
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
        this.djbh = djbh;
        this.djsn = djsn;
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

    // Parameters whose bit is set in mask take their default: "0" for dbz, zbz, xbz and sbz, "" otherwise.
    public InventoryRecord(
            String djbh,
            String djsn,
            String jwh,
            String mc,
            String shl,
            String ph,
            String cd,
            String gg,
            String bh,
            String pzwh,
            String spid,
            String hwid,
            String pici,
            String tm,
            String dw,
            String hw,
            String dbz,
            String is_dh,
            String msg,
            String zbz,
            String xbz,
            String sbz,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Bits follow parameter order, from 1 for djbh to 0x200000 for sbz. Worked example: mask
        // 0x10010 sets the bits for shl (0x10) and dbz (0x10000), so shl becomes "" and dbz
        // becomes "0", while the other 20 arguments pass through unchanged. Mask 0 keeps every
        // argument as given.
        this((mask & 1) != 0 ? "" : djbh,
                (mask & 2) != 0 ? "" : djsn,
                (mask & 4) != 0 ? "" : jwh,
                (mask & 8) != 0 ? "" : mc,
                (mask & 0x10) != 0 ? "" : shl,
                (mask & 0x20) != 0 ? "" : ph,
                (mask & 0x40) != 0 ? "" : cd,
                (mask & 0x80) != 0 ? "" : gg,
                (mask & 0x100) != 0 ? "" : bh,
                (mask & 0x200) != 0 ? "" : pzwh,
                (mask & 0x400) != 0 ? "" : spid,
                (mask & 0x800) != 0 ? "" : hwid,
                (mask & 0x1000) != 0 ? "" : pici,
                (mask & 0x2000) != 0 ? "" : tm,
                (mask & 0x4000) != 0 ? "" : dw,
                (mask & 0x8000) != 0 ? "" : hw,
                (mask & 0x10000) != 0 ? "0" : dbz,
                (mask & 0x20000) != 0 ? "" : is_dh,
                (mask & 0x40000) != 0 ? "" : msg,
                (mask & 0x80000) != 0 ? "0" : zbz,
                (mask & 0x100000) != 0 ? "0" : xbz,
                (mask & 0x200000) != 0 ? "0" : sbz);
    }

    /**
     * Getters return the stored reference directly; nothing is trimmed or converted.
     */
    public final String getBh() {
        return this.bh;
    }

    /**
     * Like every setter in this class, sends the value to Intrinsics.checkParameterIsNotNull with the label "<set-?>"
     * rather than the field name, then replaces the field.
     */
    public final void setBh(String bh) {
        Intrinsics.checkParameterIsNotNull(bh, "<set-?>");
        this.bh = bh;
    }

    public final String getCd() {
        return this.cd;
    }

    public final void setCd(String cd) {
        Intrinsics.checkParameterIsNotNull(cd, "<set-?>");
        this.cd = cd;
    }

    /**
     * Unlike most fields, dbz defaults to "0" rather than "" when built through the masked
     * constructor with bit 0x10000 set. zbz, xbz and sbz share that default.
     */
    public final String getDbz() {
        return this.dbz;
    }

    public final void setDbz(String dbz) {
        Intrinsics.checkParameterIsNotNull(dbz, "<set-?>");
        this.dbz = dbz;
    }

    public final String getDjbh() {
        return this.djbh;
    }

    public final void setDjbh(String djbh) {
        Intrinsics.checkParameterIsNotNull(djbh, "<set-?>");
        this.djbh = djbh;
    }

    public final String getDjsn() {
        return this.djsn;
    }

    public final void setDjsn(String djsn) {
        Intrinsics.checkParameterIsNotNull(djsn, "<set-?>");
        this.djsn = djsn;
    }

    public final String getDw() {
        return this.dw;
    }

    public final void setDw(String dw) {
        Intrinsics.checkParameterIsNotNull(dw, "<set-?>");
        this.dw = dw;
    }

    public final String getGg() {
        return this.gg;
    }

    public final void setGg(String gg) {
        Intrinsics.checkParameterIsNotNull(gg, "<set-?>");
        this.gg = gg;
    }

    public final String getHw() {
        return this.hw;
    }

    public final void setHw(String hw) {
        Intrinsics.checkParameterIsNotNull(hw, "<set-?>");
        this.hw = hw;
    }

    public final String getHwid() {
        return this.hwid;
    }

    public final void setHwid(String hwid) {
        Intrinsics.checkParameterIsNotNull(hwid, "<set-?>");
        this.hwid = hwid;
    }

    public final String getJwh() {
        return this.jwh;
    }

    public final void setJwh(String jwh) {
        Intrinsics.checkParameterIsNotNull(jwh, "<set-?>");
        this.jwh = jwh;
    }

    public final String getMc() {
        return this.mc;
    }

    public final void setMc(String mc) {
        Intrinsics.checkParameterIsNotNull(mc, "<set-?>");
        this.mc = mc;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setMsg(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "<set-?>");
        this.msg = msg;
    }

    public final String getPh() {
        return this.ph;
    }

    public final void setPh(String ph) {
        Intrinsics.checkParameterIsNotNull(ph, "<set-?>");
        this.ph = ph;
    }

    public final String getPici() {
        return this.pici;
    }

    public final void setPici(String pici) {
        Intrinsics.checkParameterIsNotNull(pici, "<set-?>");
        this.pici = pici;
    }

    public final String getPzwh() {
        return this.pzwh;
    }

    public final void setPzwh(String pzwh) {
        Intrinsics.checkParameterIsNotNull(pzwh, "<set-?>");
        this.pzwh = pzwh;
    }

    public final String getSbz() {
        return this.sbz;
    }

    public final void setSbz(String sbz) {
        Intrinsics.checkParameterIsNotNull(sbz, "<set-?>");
        this.sbz = sbz;
    }

    /**
     * Kept as text; code that needs a number must parse it itself.
     */
    public final String getShl() {
        return this.shl;
    }

    public final void setShl(String shl) {
        Intrinsics.checkParameterIsNotNull(shl, "<set-?>");
        this.shl = shl;
    }

    public final String getSpid() {
        return this.spid;
    }

    public final void setSpid(String spid) {
        Intrinsics.checkParameterIsNotNull(spid, "<set-?>");
        this.spid = spid;
    }

    public final String getTm() {
        return this.tm;
    }

    public final void setTm(String tm) {
        Intrinsics.checkParameterIsNotNull(tm, "<set-?>");
        this.tm = tm;
    }

    public final String getXbz() {
        return this.xbz;
    }

    public final void setXbz(String xbz) {
        Intrinsics.checkParameterIsNotNull(xbz, "<set-?>");
        this.xbz = xbz;
    }

    /**
     * Defaults to "0" through mask bit 0x80000 in the masked constructor.
     */
    public final String getZbz() {
        return this.zbz;
    }

    public final void setZbz(String zbz) {
        Intrinsics.checkParameterIsNotNull(zbz, "<set-?>");
        this.zbz = zbz;
    }

    /**
     * The name lacks a get prefix, so code that looks up accessors by getter naming will not find
     * this field through it.
     */
    public final String is_dh() {
        return this.is_dh;
    }

    /**
     * Pairs with is_dh(); the setter name drops the is_ part of the field name.
     */
    public final void set_dh(String is_dh) {
        Intrinsics.checkParameterIsNotNull(is_dh, "<set-?>");
        this.is_dh = is_dh;
    }
}
