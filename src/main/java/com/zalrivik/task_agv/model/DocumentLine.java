/*
 * Holds one document line as eight string fields in a serializable bean, set through an
 * eight-argument constructor or the setters. The no-argument and masked constructors both end in
 * that eight-argument constructor, so field assignment happens in one place.
 */
package com.zalrivik.task_agv.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.io.Serializable;

/** 单据明细 */
public final class DocumentLine implements Serializable {
    /**
     * Every field, num included, is text; this class does no number parsing or format checking.
     */
    private String djh,hw,value,spid,dj_sn,num,title;

    public final String getContent() {
        return content;
    }

    public final String getDj_sn() {
        return dj_sn;
    }

    public final String getDjh() {
        return djh;
    }

    public final String getHw() {
        return hw;
    }

    public final String getNum() {
        return num;
    }

    public final String getSpid() {
        return spid;
    }

    public final String getTitle() {
        return title;
    }

    public final String getValue() {
        return value;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setDj_sn(String dj_sn) {
        this.dj_sn = dj_sn;
    }

    public final void setDjh(String djh) {
        this.djh = djh;
    }

    public final void setHw(String hw) {
        this.hw = hw;
    }

    public final void setNum(String num) {
        this.num = num;
    }

    public final void setSpid(String spid) {
        this.spid = spid;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * Declared after the accessors but initialized before any of them can run; it is the eighth
     * constructor parameter and matches mask bit 128.
     */
    private String content;

    public DocumentLine() {
        // Mask 255 sets the eight low bits, so every field starts as "" instead of null.
        this(null, null, null, null, null, null, null, null, 255, null);
    }

    public DocumentLine(String djh, String hw, String value, String spid, String dj_sn, String num, String title, String content) {
        this.djh = djh;
        this.hw = hw;
        this.value = value;
        this.spid = spid;
        this.dj_sn = dj_sn;
        this.num = num;
        this.title = title;
        this.content = content;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public DocumentLine(String djh, String hw, String value, String spid, String dj_sn, String num, String title, String content, int mask, DefaultConstructorMarker marker) {
        // For example, mask 96 (32 + 64) blanks num and title and keeps the other six arguments.
        this((mask & 1) != 0 ? "" : djh, (mask & 2) != 0 ? "" : hw, (mask & 4) != 0 ? "" : value, (mask & 8) != 0 ? "" : spid, (mask & 16) != 0 ? "" : dj_sn, (mask & 32) != 0 ? "" : num, (mask & 64) != 0 ? "" : title, (mask & 128) != 0 ? "" : content);
    }
}
