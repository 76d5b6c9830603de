/*
 * Holds one packing entry as six strings that FhDetailsAdapter shows in its rows. Every field can
 * be replaced through its setter, and the constructor and each setter pass the value to Intrinsics.checkParameterIsNotNull before
 * storing it. The no-arg constructor uses the mask constructor, so all six fields start as empty
 * strings.
 */
package com.zalrivik.task_ysgl.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PackingItem {
    private String dwmc;
    private String jwh;
    private String riqi;
    private String shijian;
    private String spid;
    private String zt;

    public PackingItem() {
        // Mask 63 is binary 111111, so all six bits are set and every argument becomes an empty
        // string; the null arguments are never used.
        this(null, null, null, null, null, null, 63, null);
    }

    public PackingItem(String spid, String jwh, String dwmc, String riqi, String shijian, String zt) {
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(dwmc, "dwmc");
        Intrinsics.checkParameterIsNotNull(riqi, "riqi");
        Intrinsics.checkParameterIsNotNull(shijian, "shijian");
        Intrinsics.checkParameterIsNotNull(zt, "zt");
        this.spid = spid;
        this.jwh = jwh;
        this.dwmc = dwmc;
        this.riqi = riqi;
        this.shijian = shijian;
        this.zt = zt;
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

    public final String getDwmc() {
        return this.dwmc;
    }

    public final void setDwmc(String dwmc) {
        Intrinsics.checkParameterIsNotNull(dwmc, "<set-?>");
        this.dwmc = dwmc;
    }

    public final String getRiqi() {
        return this.riqi;
    }

    public final void setRiqi(String riqi) {
        Intrinsics.checkParameterIsNotNull(riqi, "<set-?>");
        this.riqi = riqi;
    }

    public final String getShijian() {
        return this.shijian;
    }

    public final void setShijian(String shijian) {
        Intrinsics.checkParameterIsNotNull(shijian, "<set-?>");
        this.shijian = shijian;
    }

    public final String getZt() {
        return this.zt;
    }

    public final void setZt(String zt) {
        Intrinsics.checkParameterIsNotNull(zt, "<set-?>");
        this.zt = zt;
    }

    // Each set bit of the mask replaces the matching argument with its default.
    public PackingItem(String spid, String jwh, String dwmc, String riqi, String shijian, String zt, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 maps to spid, 2 to jwh, 4 to dwmc and so on up to 32 for zt; a clear bit keeps the
        // caller's value, so mask 5 blanks only spid and dwmc.
        this((mask & 1) != 0 ? "" : spid, (mask & 2) != 0 ? "" : jwh, (mask & 4) != 0 ? "" : dwmc, (mask & 8) != 0 ? "" : riqi,
                (mask & 16) != 0 ? "" : shijian, (mask & 32) != 0 ? "" : zt);
    }
}
