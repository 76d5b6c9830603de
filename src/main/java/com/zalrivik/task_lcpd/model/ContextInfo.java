package com.zalrivik.task_lcpd.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Mutable holder of four Strings with a getter and setter each. Unlike the goods classes it is not
 * Serializable. The no-argument constructor yields all four fields as empty strings.
 */
public final class ContextInfo {
    @org.jetbrains.annotations.NotNull
    private String qy;
    @org.jetbrains.annotations.NotNull
    private String djbh;

    @org.jetbrains.annotations.NotNull
    private String name;

    @org.jetbrains.annotations.NotNull
    private String msg;

    public ContextInfo() {
        // 15 sets bits 1, 2, 4 and 8, one per parameter, so all four fields default to "" instead
        // of the nulls passed here.
        this((String)null, (String)null, (String)null, (String)null, 15, (DefaultConstructorMarker)null);
    }

    public ContextInfo(@org.jetbrains.annotations.NotNull String qy, @org.jetbrains.annotations.NotNull String djbh,
                       @org.jetbrains.annotations.NotNull String name, @org.jetbrains.annotations.NotNull String msg) {
        super();
        this.qy = qy;
        this.djbh = djbh;
        this.name = name;
        this.msg = msg;
    }

    // 默认参数构造：mask 中置位的参数取默认值
    public ContextInfo(String qy, String djbh, String name, String msg, int mask, DefaultConstructorMarker marker) {
        // Bit 1 selects qy, 2 djbh, 4 name and 8 msg. A set bit gives "", and a clear bit keeps
        // the argument. Example: mask 12 = 4 + 8 takes qy and djbh from the arguments and empties
        // name and msg. marker is not read.
        this((mask & 1) != 0 ? "" : qy, (mask & 2) != 0 ? "" : djbh, (mask & 4) != 0 ? "" : name,
                (mask & 8) != 0 ? "" : msg);
    }

    @org.jetbrains.annotations.NotNull
    public final String getQy() {
        return this.qy;
    }

    public final void setQy(@org.jetbrains.annotations.NotNull String qy) {
        this.qy = qy;
    }

    @org.jetbrains.annotations.NotNull
    public final String getDjbh() {
        return this.djbh;
    }

    public final void setDjbh(@org.jetbrains.annotations.NotNull String djbh) {
        this.djbh = djbh;
    }

    @org.jetbrains.annotations.NotNull
    public final String getName() {
        return this.name;
    }

    public final void setName(@org.jetbrains.annotations.NotNull String name) {
        this.name = name;
    }

    @org.jetbrains.annotations.NotNull
    public final String getMsg() {
        return this.msg;
    }

    public final void setMsg(@org.jetbrains.annotations.NotNull String msg) {
        this.msg = msg;
    }

}
