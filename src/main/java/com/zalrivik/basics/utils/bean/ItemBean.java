/*
 * One column of a table in a stored column order: just the column's title, which is also the key
 * that the order string is looked up by. The title is read under three names, getName,
 * getValue and getText, which all return it. table.ItemBean and setting.ItemBean are this bean
 * under the names their packages use.
 */
package com.zalrivik.basics.utils.bean;

public class ItemBean {
    private final String name;

    public ItemBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return name;
    }

    public String getText() {
        return name;
    }
}
