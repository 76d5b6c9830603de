/*
 * Adapts a table tab to TabItem: getTitle returns title, while getIcon and getSelectedIcon return
 * the total and done counts rather than icon ids.
 */
package com.zalrivik.user.model;

import com.zalrivik.ui.table.v1.tab.TabItem;

public class TableItem implements TabItem {

    public String title;
    public int total;
    public int done;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getIcon() {
        return total;
    }

    @Override
    public int getSelectedIcon() {
        return done;
    }
}
