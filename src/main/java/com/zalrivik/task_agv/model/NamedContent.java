/*
 * Stores a name and content string pair in a serializable bean; the constructors, getters and
 * setters move the two values in and out unchanged.
 */
package com.zalrivik.task_agv.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.io.Serializable;

/**
 * 简单键值模型
 */
public final class NamedContent implements Serializable {
    /**
     * 名称
     */
    private String name;
    /**
     * 内容
     */
    private String content;

    /**
     * 取内容。
     *
     * @return String
     */
    public final String getContent() {
        return this.content;
    }

    /**
     * 取名称。
     *
     * @return String
     */
    public final String getName() {
        return this.name;
    }

    /**
     * 设置内容。
     */
    public final void setContent(String content) {
        this.content = content;
    }

    /**
     * 设置名称。
     */
    public final void setName(String name) {
        this.name = name;
    }

    public NamedContent() {
        // Mask 3 covers both fields, so the result holds two empty strings and never null.
        this(null, null, 3, null);
    }

    public NamedContent(String name, String content) {
        this.name = name;
        this.content = content;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public NamedContent(String name, String content, int mask, DefaultConstructorMarker marker) {
        // Mask 1 blanks only name and mask 2 only content; bits above 2 have no effect.
        this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? "" : content);
    }
}
