/*
 * A key and value string pair used as one choice in the option lists of FilterField and GoodsItem;
 * both start empty and the setters reject null.
 */
package com.zalrivik.task_zdybb.model;

import kotlin.jvm.internal.Intrinsics;

public final class OptionItem {
    private String key = "";
    private String value = "";

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        Intrinsics.checkParameterIsNotNull(key, "<set-?>");
        this.key = key;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.value = value;
    }
}
