/*
 * Mutable order record whose text fields all start as empty strings, so getters return "" rather
 * than null until set. The adapters read id, start time, supplier, unit and ERP number for the row
 * summary. They read status to pick the close label and delete state to pick the delete label.
 * Every setter hands its value to Intrinsics.checkParameterIsNotNull before assigning it.
 */
package com.zalrivik.task_ddgl.bean;

import kotlin.jvm.internal.Intrinsics;

public final class OrderInfo {
    private String orderId = "";

    private String startTime = "";

    private String unit = "";

    private String supplier = "";

    private String erpNo = "";

    /**
     * A status of exactly "1" is what CloseAdapter and DetailsAdapter treat as already closed.
     */
    private String status = "";

    /**
     * extra has a setter but no getter, so nothing here reads it back.
     */
    private String extra = "";

    private String quantity = "";

    private String deleteState = "";

    /**
     * remark is likewise write-only in this class.
     */
    private String remark = "";


    public final String getOrderId() {
        return this.orderId;
    }

    public final void setOrderId(String orderId) {
        Intrinsics.checkParameterIsNotNull(orderId, "<set-?>");
        this.orderId = orderId;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(String startTime) {
        Intrinsics.checkParameterIsNotNull(startTime, "<set-?>");
        this.startTime = startTime;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final void setUnit(String unit) {
        Intrinsics.checkParameterIsNotNull(unit, "<set-?>");
        this.unit = unit;
    }

    public final String getSupplier() {
        return this.supplier;
    }

    public final void setSupplier(String supplier) {
        Intrinsics.checkParameterIsNotNull(supplier, "<set-?>");
        this.supplier = supplier;
    }

    public final String getErpNo() {
        return this.erpNo;
    }

    public final void setErpNo(String erpNo) {
        Intrinsics.checkParameterIsNotNull(erpNo, "<set-?>");
        this.erpNo = erpNo;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        Intrinsics.checkParameterIsNotNull(status, "<set-?>");
        this.status = status;
    }

    /**
     * quantity is kept as text, not as a number.
     */
    public final String getQuantity() {
        return this.quantity;
    }

    public final void setExtra(String extra) {
        Intrinsics.checkParameterIsNotNull(extra, "<set-?>");
        this.extra = extra;
    }

    public final String getDeleteState() {
        return this.deleteState;
    }

    public final void setQuantity(String quantity) {
        Intrinsics.checkParameterIsNotNull(quantity, "<set-?>");
        this.quantity = quantity;
    }

    public final void setDeleteState(String deleteState) {
        Intrinsics.checkParameterIsNotNull(deleteState, "<set-?>");
        this.deleteState = deleteState;
    }

    public final void setRemark(String remark) {
        Intrinsics.checkParameterIsNotNull(remark, "<set-?>");
        this.remark = remark;
    }
}
