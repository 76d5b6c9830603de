/*
 * Represents one selectable entry with name, code, rwmb and a check flag, in a serializable bean
 * whose setCheck lets the selection flag change after construction.
 */
package com.zalrivik.task_agv.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.io.Serializable;

/** 待选择 */
public final class CheckItem implements Serializable {
    private String name, code, rwmb;
    private boolean check;


    public final boolean getCheck() {
        return check;
    }

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }

    public final String getRwmb() {
        return rwmb;
    }

    public final void setCheck(boolean check) {
        this.check = check;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRwmb(String rwmb) {
        this.rwmb = rwmb;
    }

    public CheckItem() {
        // Mask 15 sets all four bits, so name, code and rwmb start as "" and check as false.
        this(null, null, false, null, 15, null);
    }

    public CheckItem(String name, String code, boolean check, String rwmb) {
        this.name = name;
        this.code = code;
        this.check = check;
        this.rwmb = rwmb;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public CheckItem(String name, String code, boolean check, String rwmb, int mask, DefaultConstructorMarker marker) {
        // Bit 4 maps to the boolean check and forces it to false; the other bits blank the strings
        // in parameter order.
        this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? "" : code, (mask & 4) != 0 ? false : check, (mask & 8) != 0 ? "" : rwmb);
    }
}
