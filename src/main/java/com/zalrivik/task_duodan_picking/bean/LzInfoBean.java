/*
 * A mutable item record read by the basket and child-row adapters: fields are filled by
 * constructors or setters and read back by getters, with selected as the only non-string field. ss
 * and dw start as empty strings; every other string stays null until set.
 */
package com.zalrivik.task_duodan_picking.bean;

public class LzInfoBean {
    private String ph;
    private String status;
    private String quantityUnit;
    private String sl;
    private String ss = "";
    private String dw = "";
    private String batchNo;
    private String pickLocation;
    private String remark;
    private String spec;
    private String count;
    private String quantity;
    private String code;
    private String note;
    private boolean selected;

    /**
     * Leaves every string null except ss and dw, and selected false.
     */
    public LzInfoBean() {}

    /**
     * Fills the same fields as the next constructor except ph, which stays null.
     */
    public LzInfoBean(String status, String quantityUnit, String batchNo, String pickLocation, String sl, String code, String remark) {
        this.status = status;
        this.quantityUnit = quantityUnit;
        this.batchNo = batchNo;
        this.pickLocation = pickLocation;
        this.sl = sl;
        this.code = code;
        this.remark = remark;
    }

    /**
     * Same as the seven-argument form, with ph taken first.
     */
    public LzInfoBean(String ph, String status, String quantityUnit, String batchNo, String pickLocation, String sl, String code, String remark) {
        this.ph = ph;
        this.status = status;
        this.quantityUnit = quantityUnit;
        this.batchNo = batchNo;
        this.pickLocation = pickLocation;
        this.sl = sl;
        this.code = code;
        this.remark = remark;
    }

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    /**
     * Nothing else in this class reads or changes selected; it is false until set here.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSl() {
        return sl;
    }

    /**
     * The value stored here is the one getJhckwz returns.
     */
    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getJhckwz() {
        return dw;
    }

    /**
     * The basket row writes its edited text here when its field loses focus.
     */
    public void setSs(String ss) {
        this.ss = ss;
    }

    public String getSs() {
        return ss;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPickLocation() {
        return pickLocation;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSpec() {
        return spec;
    }

    public String getCount() {
        return count;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getNote() {
        return note;
    }

    @Override
    public String toString() {
        return "LZInfoBean{" +
                ", sl='" + status + '\'' +
                ", dw='" + quantityUnit + '\'' +
                ", ph='" + batchNo + '\'' +
                ", jhckwz='" + pickLocation + '\'' +
                ", status='" + remark + '\'' +
                '}';
    }
}
