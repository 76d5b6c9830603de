/*
 * Serializable holder of sixteen string attributes for one product, filled either all at once
 * through the full constructor or one field at a time through setters. SjhzAdapter reads only
 * spmch, shpgg, cd, cj, length, width and height to draw a list row. The remaining fields are not
 * read by any adapter in this package.
 */
package com.zalrivik.task_jcxx.model;

import java.io.Serializable;

public final class ProductInfo implements Serializable {
    private String spid;
    private String spmch;
    private String sptm;
    private String dw;
    private String cd;
    private String cj;
    private String pizhwh;
    private String shpgg;
    private String jlgg;
    private String zbz;
    private String xbz;
    private String cunchtj;
    /**
     * Dimensions and weight are kept as strings, not numbers, so they are shown exactly as given,
     * with no unit or parsing applied; SjhzAdapter puts a label before length, width and height
     * and never shows weight.
     */
    private String length, width, height, weight;

    /**
     * Takes the sixteen values in field declaration order; every parameter is a String, so two
     * swapped arguments still compile and silently put data in the wrong field, and callers must
     * match this order exactly.
     */
    public ProductInfo(String spid, String spmch, String sptm, String dw, String cd, String cj, String pizhwh, String shpgg, String jlgg, String zbz, String xbz, String cunchtj, String length, String width, String height, String weight) {
        this.spid = spid;
        this.spmch = spmch;
        this.sptm = sptm;
        this.dw = dw;
        this.cd = cd;
        this.cj = cj;
        this.pizhwh = pizhwh;
        this.shpgg = shpgg;
        this.jlgg = jlgg;
        this.zbz = zbz;
        this.xbz = xbz;
        this.cunchtj = cunchtj;
        this.length = length;
        this.width = width;
        this.height = height;
        this.weight = weight;
    }

    /**
     * Delegates with sixteen empty strings, so a default instance has no null fields and
     * SjhzAdapter shows blank text, with only the label prefixes for the dimensions.
     */
    public ProductInfo() {
        this("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
    }

    public String getSpid() {
        return spid;
    }

    public String getSpmch() {
        return spmch;
    }

    public String getSptm() {
        return sptm;
    }

    public String getDw() {
        return dw;
    }

    public String getCd() {
        return cd;
    }

    public String getCj() {
        return cj;
    }

    public String getPizhwh() {
        return pizhwh;
    }

    public String getShpgg() {
        return shpgg;
    }

    public String getJlgg() {
        return jlgg;
    }

    public String getZbz() {
        return zbz;
    }

    public String getXbz() {
        return xbz;
    }

    public String getCunchtj() {
        return cunchtj;
    }

    public String getLength() {
        return length;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setSpmch(String spmch) {
        this.spmch = spmch;
    }

    public void setSptm(String sptm) {
        this.sptm = sptm;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setCj(String cj) {
        this.cj = cj;
    }

    public void setPizhwh(String pizhwh) {
        this.pizhwh = pizhwh;
    }

    public void setShpgg(String shpgg) {
        this.shpgg = shpgg;
    }

    public void setJlgg(String jlgg) {
        this.jlgg = jlgg;
    }

    public void setZbz(String zbz) {
        this.zbz = zbz;
    }

    public void setXbz(String xbz) {
        this.xbz = xbz;
    }

    public void setCunchtj(String cunchtj) {
        this.cunchtj = cunchtj;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
