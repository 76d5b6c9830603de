/*
 * Mutable holder for a numbered entry with a label and a state. The label starts empty, the state
 * starts at -1 and the number starts at 0. setLabel passes its argument to
 * Intrinsics.checkParameterIsNotNull before storing it.
 */
package com.zalrivik.task_ddgl.bean;

import kotlin.jvm.internal.Intrinsics;

public final class OrderSelection {
    private int number;

    private String label = "";
    private int state = -1;


    public final int getNumber() {
        return number;
    }

    public final void setNumber(int number) {
        this.number = number;
    }

    public final void setLabel(String label) {
        Intrinsics.checkParameterIsNotNull(label, "<set-?>");
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }
}
