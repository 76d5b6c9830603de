/*
 * Holds one scanned goods line as eleven string fields. The parser fills it from a server JSON
 * object, the DAO writes it to and reads it back from a table row, and the goods adapter shows
 * some of its fields in a list row. Because it is Serializable, a whole object can be passed
 * between components.
 */
package com.zalrivik.task_wfsm.bean;

import java.io.Serializable;

public final class ReviewGoods implements Serializable {
    private String bqtm;
    private String gzid;
    private String dwmch;
    private String rdline;
    private String spmch;
    private String shpgg;
    private String shengccj;
    private String baozhshl;
    private String pihao;
    private String kaipiaodjbh;
    private String dzhdh;

    /**
     * The arguments come in a fixed order that differs from the field order: gzid, spmch, bqtm,
     * kaipiaodjbh, dzhdh, dwmch, rdline, shpgg, shengccj, baozhshl, pihao. Every caller passes all
     * eleven by position, so swapping two of these same-typed arguments still compiles but stores
     * values in the wrong fields.
     */
    public ReviewGoods(String gzid, String spmch, String bqtm, String kaipiaodjbh,
                       String dzhdh, String dwmch, String rdline, String shpgg,
                       String shengccj, String baozhshl, String pihao) {
        super();

        this.gzid = gzid;
        this.spmch = spmch;
        this.bqtm = bqtm;
        this.kaipiaodjbh = kaipiaodjbh;
        this.dzhdh = dzhdh;
        this.dwmch = dwmch;
        this.rdline = rdline;
        this.shpgg = shpgg;
        this.shengccj = shengccj;
        this.baozhshl = baozhshl;
        this.pihao = pihao;
    }

    public final String getBaozhshl() {
        return this.baozhshl;
    }

    public final String getBqtm() {
        return this.bqtm;
    }

    public final String getDwmch() {
        return this.dwmch;
    }

    public final String getDzhdh() {
        return this.dzhdh;
    }

    public final String getGzid() {
        return this.gzid;
    }

    public final String getKaipiaodjbh() {
        return this.kaipiaodjbh;
    }

    public final String getPihao() {
        return this.pihao;
    }

    public final String getRdline() {
        return this.rdline;
    }

    public final String getShengccj() {
        return this.shengccj;
    }

    public final String getShpgg() {
        return this.shpgg;
    }

    public final String getSpmch() {
        return this.spmch;
    }

    /**
     * Setters overwrite a field without any check, so any field can hold null, and
     * ReviewDao.insert writes such values as they are.
     */
    public final void setBaozhshl(String baozhshl) {
        this.baozhshl = baozhshl;
    }

    public final void setBqtm(String bqtm) {
        this.bqtm = bqtm;
    }

    public final void setDwmch(String dwmch) {
        this.dwmch = dwmch;
    }

    public final void setDzhdh(String dzhdh) {
        this.dzhdh = dzhdh;
    }

    public final void setGzid(String gzid) {
        this.gzid = gzid;
    }

    public final void setKaipiaodjbh(String kaipiaodjbh) {
        this.kaipiaodjbh = kaipiaodjbh;
    }

    public final void setPihao(String pihao) {
        this.pihao = pihao;
    }

    public final void setRdline(String rdline) {
        this.rdline = rdline;
    }

    public final void setShengccj(String shengccj) {
        this.shengccj = shengccj;
    }

    public final void setShpgg(String shpgg) {
        this.shpgg = shpgg;
    }

    public final void setSpmch(String spmch) {
        this.spmch = spmch;
    }
}
