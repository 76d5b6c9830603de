/*
 * An immutable row model: four non-null strings and a state flag, set once in the constructor and
 * read only through getters.
 */
package com.zalrivik.ckfh.model;

import kotlin.jvm.internal.Intrinsics;

public final class JgmItem {

    private String remark;
    private String jgm;
    private String num;
    private String lx;
    private boolean state;

    public JgmItem(String remark, String jgm, String num, String lx, boolean state) {
        // The first null string throws before any field is assigned. state is a primitive and
        // needs no check.
        Intrinsics.checkParameterIsNotNull(remark, "remark");
        Intrinsics.checkParameterIsNotNull(jgm, "jgm");
        Intrinsics.checkParameterIsNotNull(num, "num");
        Intrinsics.checkParameterIsNotNull(lx, "lx");
        this.remark = remark;
        this.jgm = jgm;
        this.num = num;
        this.lx = lx;
        this.state = state;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final String getJgm() {
        return this.jgm;
    }

    public final String getNum() {
        return this.num;
    }

    public final String getLx() {
        return this.lx;
    }

    public final boolean getState() {
        return this.state;
    }
}
