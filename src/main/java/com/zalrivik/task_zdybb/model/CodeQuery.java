/*
 * Holds one query result: a code, name, date, type and status as strings plus a list of GoodsItem
 * rows. The string setters reject null, and every string starts empty.
 */
package com.zalrivik.task_zdybb.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class CodeQuery {
    private String code = "";
    private String name = "";
    private String date = "";
    private String type = "";
    private String status = "";
    /**
     * Unlike the strings, items starts null and its setter accepts null, so getItems can return
     * null and callers must check before iterating.
     */
    private ArrayList<GoodsItem> items;

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        Intrinsics.checkParameterIsNotNull(code, "<set-?>");
        this.code = code;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final ArrayList<GoodsItem> getItems() {
        return this.items;
    }

    public final void setItems(ArrayList<GoodsItem> items) {
        this.items = items;
    }

    /**
     * date, type and status have setters but no getters here, so they can be written but not read
     * back through this class.
     */
    public final void setDate(String date) {
        Intrinsics.checkParameterIsNotNull(date, "<set-?>");
        this.date = date;
    }

    public final void setType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    public final void setStatus(String status) {
        Intrinsics.checkParameterIsNotNull(status, "<set-?>");
        this.status = status;
    }
}
