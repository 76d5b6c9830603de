/*
 * Holds a set of text fields plus four float sizes, all changed through setters. Every string
 * field starts as "" and every string setter rejects null. As a result, the string getters never
 * return null. The floats start at 0 and accept any value. No method checks values against each
 * other or reads one field to derive another.
 */
package com.zalrivik.ckfh.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Has only the implicit no-argument constructor, so a new instance has all strings empty and all
 * floats at 0.
 */
public final class JgmDetail {
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {
        // checkParameterIsNotNull throws on a null argument before the assignment runs, so a
        // failed call leaves the previous value in place. The same rule holds for every string
        // setter below.
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.title = str;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.code = str;
    }

    /**
     * Dates are kept as plain strings. Nothing parses them or checks that the start comes before
     * endDate.
     */
    public final String getStartDate() {
        return this.startDate;
    }

    public final void setStartDate(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.startDate = str;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final void setEndDate(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.endDate = str;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.status = str;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final void setRemark(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.remark = str;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.type = str;
    }

    /**
     * level is a free string with no allowed set or range enforced.
     */
    public final String getLevel() {
        return this.level;
    }

    public final void setLevel(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.level = str;
    }

    public final String getOwner() {
        return this.owner;
    }

    public final void setOwner(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.owner = str;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.address = str;
    }

    public final String getPhone() {
        return this.phone;
    }

    /**
     * Any non-null string is accepted, including "", with no format check on phone or email.
     */
    public final void setPhone(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.phone = str;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.email = str;
    }

    public final void setNote(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.note = str;
    }

    public final String getSource() {
        return this.source;
    }

    public final void setSource(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.source = str;
    }

    public final void setCreator(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.creator = str;
    }

    public final void setUpdater(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.updater = str;
    }

    public final String getCategory() {
        return this.category;
    }

    public final void setCategory(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.category = str;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.tag = str;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setSummary(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.summary = str;
    }


    public final void setName(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.name = str;
    }

    public final void setUnit(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.unit = str;
    }

    /**
     * These initializers make a fresh object return "" from every string getter before any setter
     * is called.
     */
    private String title = "";
    private String code = "";
    private String name = "";
    private String unit = "";
    private String startDate = "";
    private String endDate = "";
    private String status = "";
    private String remark = "";
    private String type = "";
    private String level = "";
    private String owner = "";
    private String address = "";
    private String phone = "";
    private String email = "";
    private String note = "";
    private String source = "";
    private String creator = "";
    private String updater = "";
    private String category = "";
    private String tag = "";
    private String summary = "";

    /**
     * These default to 0.0f. The setters accept any float, including negative values or NaN,
     * without checks.
     */
    private float width;
    private float height;
    private float offsetY;
    private float offsetX;

    public final void setWidth(float width) {
        this.width = width;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public final void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }


}
