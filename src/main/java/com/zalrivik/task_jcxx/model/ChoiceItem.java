/*
 * Serializable name and id pair that SelAdapter and SelCarAdapter show as one row, with name used
 * as the title; both fields start as empty strings rather than null.
 */
package com.zalrivik.task_jcxx.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class ChoiceItem implements Serializable {

    private String name = "";

    private String id = "";


    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }


    public void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }
}
