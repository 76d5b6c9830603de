/*
 * Mutable name/content pair, both starting as empty strings, which OrderMxAdapter shows as a
 * two-text row.
 */
package com.alrabex.task_gxdj.model;

public final class OrderMxItem {
    private String name = "";
    private String content = "";

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String content) {
        this.content = content;
    }
}
