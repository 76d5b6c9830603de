/*
 * Holds one task record as four mutable strings and an enabled flag. The main constructor passes
 * each string to Intrinsics.checkParameterIsNotNull with its parameter name before assigning it. Setters pass their value
 * labelled "<set-?>", while setEnabled assigns directly. The no-arg constructor goes through the
 * masked constructor with mask 31, which replaces all five arguments with "" or false.
 */
package com.alrabex.task_bhsj.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TaskRecord {
    private String name;
    private String content;
    private String docNo;
    private String reviewer;
    private boolean enabled;

    public TaskRecord() {
        this((String)null, (String)null, (String)null, (String)null, false, 31, (DefaultConstructorMarker)null);
    }

    /**
     * djbh fills docNo and djsn fills reviewer, so argument order decides which field gets which
     * value.
     */
    public TaskRecord(String name, String content, String djbh, String djsn, boolean enabled) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        this.name = name;
        this.content = content;
        this.docNo = djbh;
        this.reviewer = djsn;
        this.enabled = enabled;
    }

    // each set bit of mask replaces the matching argument with its default
    public TaskRecord(String name, String content, String djbh, String djsn, boolean enabled, int mask, DefaultConstructorMarker marker) {
        // Bit 16 covers enabled, e.g. mask 16 forces false and keeps the four strings.
        this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? "" : content, (mask & 4) != 0 ? "" : djbh,
                (mask & 8) != 0 ? "" : djsn, (mask & 16) != 0 ? false : enabled);
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.name = value;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.content = value;
    }

    public final String getDocNo() {
        return this.docNo;
    }

    public final void setDocNo(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.docNo = value;
    }

    public final String getReviewer() {
        return this.reviewer;
    }

    public final void setReviewer(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.reviewer = value;
    }

    /**
     * Starts false when built by the no-arg constructor.
     */
    public final boolean isEnabled() {
        return this.enabled;
    }
}
