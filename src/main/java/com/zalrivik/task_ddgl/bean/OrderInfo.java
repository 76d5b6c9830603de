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

    public final void setOrderId(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.orderId = str;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.startTime = str;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final void setUnit(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.unit = str;
    }

    public final String getSupplier() {
        return this.supplier;
    }

    public final void setSupplier(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.supplier = str;
    }

    public final String getErpNo() {
        return this.erpNo;
    }

    public final void setErpNo(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.erpNo = str;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.status = str;
    }

    /**
     * quantity is kept as text, not as a number.
     */
    public final String getQuantity() {
        return this.quantity;
    }

    public final void setExtra(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.extra = str;
    }

    public final String getDeleteState() {
        return this.deleteState;
    }

    public final void setQuantity(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.quantity = str;
    }

    public final void setDeleteState(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.deleteState = str;
    }

    public final void setRemark(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.remark = str;
    }
}
