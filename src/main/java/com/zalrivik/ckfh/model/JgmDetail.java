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

    public final void setTitle(String title) {
        // checkParameterIsNotNull throws on a null argument before the assignment runs, so a
        // failed call leaves the previous value in place. The same rule holds for every string
        // setter below.
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        Intrinsics.checkParameterIsNotNull(code, "<set-?>");
        this.code = code;
    }

    /**
     * Dates are kept as plain strings. Nothing parses them or checks that the start comes before
     * endDate.
     */
    public final String getStartDate() {
        return this.startDate;
    }

    public final void setStartDate(String startDate) {
        Intrinsics.checkParameterIsNotNull(startDate, "<set-?>");
        this.startDate = startDate;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final void setEndDate(String endDate) {
        Intrinsics.checkParameterIsNotNull(endDate, "<set-?>");
        this.endDate = endDate;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        Intrinsics.checkParameterIsNotNull(status, "<set-?>");
        this.status = status;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final void setRemark(String remark) {
        Intrinsics.checkParameterIsNotNull(remark, "<set-?>");
        this.remark = remark;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    /**
     * level is a free string with no allowed set or range enforced.
     */
    public final String getLevel() {
        return this.level;
    }

    public final void setLevel(String level) {
        Intrinsics.checkParameterIsNotNull(level, "<set-?>");
        this.level = level;
    }

    public final String getOwner() {
        return this.owner;
    }

    public final void setOwner(String owner) {
        Intrinsics.checkParameterIsNotNull(owner, "<set-?>");
        this.owner = owner;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        Intrinsics.checkParameterIsNotNull(address, "<set-?>");
        this.address = address;
    }

    public final String getPhone() {
        return this.phone;
    }

    /**
     * Any non-null string is accepted, including "", with no format check on phone or email.
     */
    public final void setPhone(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "<set-?>");
        this.phone = phone;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        Intrinsics.checkParameterIsNotNull(email, "<set-?>");
        this.email = email;
    }

    public final void setNote(String note) {
        Intrinsics.checkParameterIsNotNull(note, "<set-?>");
        this.note = note;
    }

    public final String getSource() {
        return this.source;
    }

    public final void setSource(String source) {
        Intrinsics.checkParameterIsNotNull(source, "<set-?>");
        this.source = source;
    }

    public final void setCreator(String creator) {
        Intrinsics.checkParameterIsNotNull(creator, "<set-?>");
        this.creator = creator;
    }

    public final void setUpdater(String updater) {
        Intrinsics.checkParameterIsNotNull(updater, "<set-?>");
        this.updater = updater;
    }

    public final String getCategory() {
        return this.category;
    }

    public final void setCategory(String category) {
        Intrinsics.checkParameterIsNotNull(category, "<set-?>");
        this.category = category;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String tag) {
        Intrinsics.checkParameterIsNotNull(tag, "<set-?>");
        this.tag = tag;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setSummary(String summary) {
        Intrinsics.checkParameterIsNotNull(summary, "<set-?>");
        this.summary = summary;
    }


    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final void setUnit(String unit) {
        Intrinsics.checkParameterIsNotNull(unit, "<set-?>");
        this.unit = unit;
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
