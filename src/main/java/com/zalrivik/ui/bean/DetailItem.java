/*
 * A label and its value, shown as one line of a detail list or offered as one choice of a pick
 * list (the warehouse list travels to its screen in a Bundle, hence Serializable).
 */
package com.zalrivik.ui.bean;

import java.io.Serializable;

public class DetailItem implements Serializable {
    private String key = "";
    private String value = "";

    public DetailItem() {
    }

    public DetailItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
