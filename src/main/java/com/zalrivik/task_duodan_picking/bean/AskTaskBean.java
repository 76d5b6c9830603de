/*
 * A mutable record of string fields plus a nested list of LzInfoBean, filled through setters and
 * read through getters, with no logic beyond assignment and toString. Most fields start null;
 * djbh, note, remark, remarkTwo and memo start as empty strings, so those stay non-null unless a
 * setter passes null.
 */
package com.zalrivik.task_duodan_picking.bean;

import java.util.List;

public class AskTaskBean {

    private String xh;
    private String jhdh;
    private String djbh="";
    private String note = "";
    private String fhtzcw;
    private String dwbh;
    private String dwmc;
    private String spbh;
    private String spmc;
    private String dbz;
    private String zbz;
    private String spgg;
    private String sccj;
    private String status;
    private String remark = "";
    private String remarkTwo = "";
    private String memo = "";
    private String spid;
    /**
     * Null until setLzInfoBeanList runs.
     */
    private List<LzInfoBean> lzInfoBeanList;

    public String getRemark() {
        return djbh;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Keeps the given reference, so later changes to that list show through this bean and through
     * getLzInfoBeanList.
     */
    public void setLzInfoBeanList(List<LzInfoBean> lzInfoBeanList) {
        this.lzInfoBeanList = lzInfoBeanList;
    }

    public String getFhtzcw() {
        return fhtzcw;
    }

    public String getDjbh() {
        return djbh;
    }

    public String getJhdh() {
        return jhdh;
    }

    public String getDwbh() {
        return dwbh;
    }

    public String getDwmc() {
        return dwmc;
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setDjbh(String djbh) {
        this.djbh = djbh;
    }

    public String getXh() {
        return xh;
    }

    public void setJhdh(String jhdh) {
        this.jhdh = jhdh;
    }

    public String getSpbh() {
        return spbh;
    }

    public void setFhtzcw(String fhtzcw) {
        this.fhtzcw = fhtzcw;
    }

    public String getSpmc() {
        return spmc;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getDbz() {
        return dbz;
    }

    public void setDwbh(String dwbh) {
        this.dwbh = dwbh;
    }

    public String getZbz() {
        return zbz;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public String getSpgg() {
        return spgg;
    }

    public void setSpbh(String spbh) {
        this.spbh = spbh;
    }

    public String getSccj() {
        return sccj;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public String getStatus() {
        return status;
    }

    public void setDbz(String dbz) {
        this.dbz = dbz;
    }

    public List<LzInfoBean> getLzInfoBeanList() {
        return lzInfoBeanList;
    }

    public void setZbz(String zbz) {
        this.zbz = zbz;
    }

    public String getRemarkTwo() {
        return remarkTwo;
    }

    public void setSpgg(String spgg) {
        this.spgg = spgg;
    }

    public void setSccj(String sccj) {
        this.sccj = sccj;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setRemarkTwo(String remarkTwo) {
        this.remarkTwo = remarkTwo;
    }

    @Override
    public String toString() {
        return "AskTeskBean{" +
                "djbh='" + djbh + '\'' +
                ", jhdh='" + jhdh + '\'' +
                ", fhtzcw='" + fhtzcw + '\'' +
                ", xh='" + xh + '\'' +
                ", dwbh='" + dwbh + '\'' +
                ", dwmc='" + dwmc + '\'' +
                ", spbh='" + spbh + '\'' +
                ", spmc='" + spmc + '\'' +
                ", dbz='" + dbz + '\'' +
                ", zbz='" + zbz + '\'' +
                ", spgg='" + spgg + '\'' +
                ", sccj='" + sccj + '\'' +
                ", status='" + status + '\'' +
                ", lzInfoBeanList=" + lzInfoBeanList +
                '}';
    }
}
