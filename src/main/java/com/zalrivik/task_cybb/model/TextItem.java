/*
 * Adapts a plain string to TabItem: the string is the title and both icon ids are 0.
 */
package com.zalrivik.task_cybb.model;

import com.zalrivik.ui.table.v1.tab.TabItem;

public class TextItem implements TabItem {
    public String text;
    public TextItem(String text) {
        this.text = text;
    }
    @Override
    public String getTitle() {
        return text;
    }

    @Override
    public int getIcon() {
        return 0;
    }

    @Override
    public int getSelectedIcon() {
        return 0;
    }
}
