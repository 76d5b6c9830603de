/*
 * Adapts a text label and two integers to TabItem: the text is the title, start is the icon and
 * end is the selected icon; all three fields are public and mutable.
 */
package com.zalrivik.task_tsgl.model;

import com.zalrivik.ui.table.v1.tab.TabItem;

public class TableCell implements TabItem {
    public String text;
    public int start;
    public int end;

    public TableCell(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }

    @Override
    public String getTitle() {
        return text;
    }

    @Override
    public int getIcon() {
        return start;
    }

    @Override
    public int getSelectedIcon() {
        return end;
    }
}
