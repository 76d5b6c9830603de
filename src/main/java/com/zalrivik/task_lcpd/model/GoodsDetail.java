/*
 * Serializable, mutable record of seventeen String fields, each with a getter and setter and no
 * checks. The no-argument constructor yields an instance in which every field is the empty string.
 * Several fields carry the same comments as fields in GoodsItem but under other names: pihao
 * against ph, pici against pc, pizhwh against pzwh. The is_pd accessors are named is_pd() and
 * set_pd, not getIs_pd and setIs_pd like the get/set pattern of the rest.
 */
package com.zalrivik.task_lcpd.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 商品详情
 * </pre>
 */
public final class GoodsDetail implements Serializable {

    // 其它
    @NotNull
    private String other;

    // 产地
    @NotNull
    private String cd;

    // 架位号
    @NotNull
    private String jwh;

    // 批号
    @NotNull
    private String pihao;

    @NotNull
    private String zhmshl;

    @NotNull
    private String shpshl;

    // 生产厂家
    @NotNull
    private String shengccj;

    // 单位
    @NotNull
    private String dw;

    @NotNull
    private String jlgg ;

    // 批准文号
    @NotNull
    private String pizhwh;

    // 批次
    @NotNull
    private String pici;

    // 商品id
    @NotNull
    private String spid;

    // 商品名称
    @NotNull
    private String spmch;

    // 助记码
    @NotNull
    private String zjm;

    // 货位
    @NotNull
    private String hw;

    @NotNull
    private String name;

    // 是否盘点
    @NotNull
    private String is_pd;

    public GoodsDetail() {
        // 131071 is 2^17 - 1, which sets bits 0 to 16, one per parameter. All seventeen fields
        // therefore default to "", and none of the passed nulls is kept.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 131071, null);
    }

    /**
     * Stores the arguments unchanged, in declaration order. is_pd is a String, not a boolean, and
     * its value is not interpreted anywhere in this class.
     */
    public GoodsDetail(@NotNull String other, @NotNull String cd, @NotNull String jwh,
                       @NotNull String pihao, @NotNull String zhmshl, @NotNull String shpshl,
                       @NotNull String shengccj, @NotNull String dw, @NotNull String jlgg,
                       @NotNull String pizhwh, @NotNull String pici, @NotNull String spid,
                       @NotNull String spmch, @NotNull String zjm, @NotNull String hw,
                       @NotNull String name, @NotNull String is_pd) {
        this.other = other;
        this.cd = cd;
        this.jwh = jwh;
        this.pihao = pihao;
        this.zhmshl = zhmshl;
        this.shpshl = shpshl;
        this.shengccj = shengccj;
        this.dw = dw;
        this.jlgg = jlgg;
        this.pizhwh = pizhwh;
        this.pici = pici;
        this.spid = spid;
        this.spmch = spmch;
        this.zjm = zjm;
        this.hw = hw;
        this.name = name;
        this.is_pd = is_pd;
    }

    // 默认参数构造：mask 中置位的参数取默认值
    public GoodsDetail(String other, String cd, String jwh, String pihao, String zhmshl, String shpshl, String shengccj, String dw, String jlgg, String pizhwh, String pici, String spid, String spmch, String zjm, String hw, String name, String is_pd, int mask, DefaultConstructorMarker marker) {
        // Parameter k, counting other as 0, owns bit 2^k: 1 for other up to 0x8000 for name and
        // 0x10000 for is_pd. A set bit puts "" in that field, and a clear bit passes the argument
        // on unchanged. Example: mask 0x10000 + 2048 = 67584 empties is_pd and spid and keeps the
        // other fifteen arguments. marker is ignored.
        this((mask & 1) != 0 ? "" : other, (mask & 2) != 0 ? "" : cd, (mask & 4) != 0 ? "" : jwh,
                (mask & 8) != 0 ? "" : pihao, (mask & 16) != 0 ? "" : zhmshl, (mask & 32) != 0 ? "" : shpshl,
                (mask & 64) != 0 ? "" : shengccj, (mask & 128) != 0 ? "" : dw, (mask & 256) != 0 ? "" : jlgg,
                (mask & 512) != 0 ? "" : pizhwh, (mask & 1024) != 0 ? "" : pici, (mask & 2048) != 0 ? "" : spid,
                (mask & 4096) != 0 ? "" : spmch, (mask & 8192) != 0 ? "" : zjm, (mask & 16384) != 0 ? "" : hw,
                (mask & 0x8000) != 0 ? "" : name, (mask & 0x10000) != 0 ? "" : is_pd);
    }

    @NotNull
    public final String getCd() {
        return this.cd;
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
        return this.jlgg ;
    }

    @NotNull
    public final String getJwh() {
        return this.jwh;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getOther() {
        return this.other;
    }

    @NotNull
    public final String getPici() {
        return this.pici;
    }

    @NotNull
    public final String getPihao() {
        return this.pihao;
    }

    @NotNull
    public final String getPizhwh() {
        return this.pizhwh;
    }

    @NotNull
    public final String getShengccj() {
        return this.shengccj;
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

    @NotNull
    public final String getZjm() {
        return this.zjm;
    }

    /**
     * Returns the raw String exactly as stored, which is "" for a default-constructed instance.
     */
    @NotNull
    public final String is_pd() {
        return this.is_pd;
    }

    public final void setCd(@NotNull String cd) {
        this.cd = cd;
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

    public final void setName(@NotNull String name) {
        this.name = name;
    }

    public final void setOther(@NotNull String other) {
        this.other = other;
    }

    public final void setPici(@NotNull String pici) {
        this.pici = pici;
    }

    public final void setPihao(@NotNull String pihao) {
        this.pihao = pihao;
    }

    public final void setPizhwh(@NotNull String pizhwh) {
        this.pizhwh = pizhwh;
    }

    public final void setShengccj(@NotNull String shengccj) {
        this.shengccj = shengccj;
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

    public final void setZjm(@NotNull String zjm) {
        this.zjm = zjm;
    }

    /**
     * Despite its shorter name this is the setter for is_pd. It overwrites the field without any
     * check.
     */
    public final void set_pd(@NotNull String is_pd) {
        this.is_pd = is_pd;
    }

}
