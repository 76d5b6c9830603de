/*
 * Holds one code entry with a title, remark, unit and value, each a string that starts empty and
 * whose setter rejects null.
 */
package com.zalrivik.task_zdybb.model;

import kotlin.jvm.internal.Intrinsics;

public final class CodeInfo {
    private String code = "";
    private String title = "";
    private String remark = "";
    private String unit = "";
    private String value = "";

    /**
     * code, remark and unit are write-only here; only title and value have getters, so only those
     * two can be read back through this class.
     */
    public final void setCode(String code) {
        Intrinsics.checkParameterIsNotNull(code, "<set-?>");
        this.code = code;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final void setRemark(String remark) {
        Intrinsics.checkParameterIsNotNull(remark, "<set-?>");
        this.remark = remark;
    }

    public final void setUnit(String unit) {
        Intrinsics.checkParameterIsNotNull(unit, "<set-?>");
        this.unit = unit;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.value = value;
    }
}
