/*
 * Holds one submission entry of four strings. djbh and num can be replaced after construction
 * through setters that pass the value to Intrinsics.checkParameterIsNotNull; content is read-only.
 */
package com.zalrivik.task_ysgl.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SubmitRecord {
    private String content;
    private String djbh;
    private String djsn;
    private String num;

    public SubmitRecord() {
        // Mask 15 sets all four bits, giving empty djbh, content and djsn but a num of "1".
        this(null, null, null, null, 15, null);
    }

    public SubmitRecord(String djbh, String content) {
        this(djbh, content, "", "1");
    }

    public SubmitRecord(String djbh, String content, String djsn) {
        this(djbh, content, djsn, "1");
    }

    public SubmitRecord(String djbh, String content, String djsn, String num) {
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        Intrinsics.checkParameterIsNotNull(num, "num");
        this.djbh = djbh;
        this.content = content;
        this.djsn = djsn;
        this.num = num;
    }

    public final String getDjbh() {
        return this.djbh;
    }

    public final void setDjbh(String djbh) {
        Intrinsics.checkParameterIsNotNull(djbh, "<set-?>");
        this.djbh = djbh;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setNum(String num) {
        Intrinsics.checkParameterIsNotNull(num, "<set-?>");
        this.num = num;
    }

    public final String getNum() {
        return this.num;
    }

    // Each set bit of the mask replaces the matching argument with its default.
    public SubmitRecord(String djbh, String content, String djsn, String num, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Unlike the other fields, num defaults to "1" rather than an empty string when bit 8 is
        // set.
        this((mask & 1) != 0 ? "" : djbh, (mask & 2) != 0 ? "" : content, (mask & 4) != 0 ? "" : djsn, (mask & 8) != 0 ? "1" : num);
    }
}
