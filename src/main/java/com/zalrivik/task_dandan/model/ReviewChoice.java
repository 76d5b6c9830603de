/*
 * Holds a choice made of three strings: msg, id and remark. SelAdapter shows only remark as the
 * row title and hands the whole object to its click listener. The constructors store the given
 * values, or empty strings for masked ones, and the setters replace one string at a time.
 */
package com.zalrivik.task_dandan.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class ReviewChoice implements Serializable {
    private String msg;
    private String id;
    private String remark;

    public final String getId() {
        return id;
    }

    public final String getMsg() {
        return msg;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }

    public final void setMsg(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "<set-?>");
        this.msg = msg;
    }

    public final void setRemark(String remark) {
        Intrinsics.checkParameterIsNotNull(remark, "<set-?>");
        this.remark = remark;
    }

    public ReviewChoice(String msg, String id, String remark) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(remark, "remark");
        this.msg = msg;
        this.id = id;
        this.remark = remark;
    }

    // Uses the default value for every argument whose bit is set in mask.
    public ReviewChoice(String msg, String id, String remark, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : msg,
                (mask & 2) != 0 ? "" : id,
                (mask & 4) != 0 ? "" : remark);
    }

    public ReviewChoice() {
        // 7 sets bits 0 to 2, so msg, id and remark all become empty strings in place of the nulls
        // passed here.
        this((String)null, (String)null, (String)null, 7, (DefaultConstructorMarker)null);
    }
}
