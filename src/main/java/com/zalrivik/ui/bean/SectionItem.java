/*
 * One card of a sectioned list: the key/value lines it shows, in order.
 */
package com.zalrivik.ui.bean;

import java.util.ArrayList;
import java.util.List;

public class SectionItem {
    private List<KeyValueItem> items = new ArrayList<>();

    public List<KeyValueItem> getItems() {
        return items;
    }

    public void setItems(List<KeyValueItem> items) {
        this.items = items;
    }
}
