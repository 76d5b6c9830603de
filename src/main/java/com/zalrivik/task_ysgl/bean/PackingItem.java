/*
 * Holds one packing entry as six strings that FhDetailsAdapter shows in its rows. Every field can
 * be replaced through its setter, and the constructor and each setter pass the value to h.b before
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

    public final void setSpid(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.spid = str;
    }

    public final String getJwh() {
        return this.jwh;
    }

    public final void setJwh(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.jwh = str;
    }

    public final String getDwmc() {
        return this.dwmc;
    }

    public final void setDwmc(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.dwmc = str;
    }

    public final String getRiqi() {
        return this.riqi;
    }

    public final void setRiqi(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.riqi = str;
    }

    public final String getShijian() {
        return this.shijian;
    }

    public final void setShijian(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.shijian = str;
    }

    public final String getZt() {
        return this.zt;
    }

    public final void setZt(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.zt = str;
    }

    // Each set bit of the mask replaces the matching argument with its default.
    public PackingItem(String str, String str2, String str3, String str4, String str5, String str6, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 maps to spid, 2 to jwh, 4 to dwmc and so on up to 32 for zt; a clear bit keeps the
        // caller's value, so mask 5 blanks only spid and dwmc.
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2, (i & 4) != 0 ? "" : str3, (i & 8) != 0 ? "" : str4,
                (i & 16) != 0 ? "" : str5, (i & 32) != 0 ? "" : str6);
    }
}
