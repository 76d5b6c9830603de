/*
 * One key/value line of a section card. type 0 is a plain line that may share a row with another
 * short one; type 1 is shown with its value enlarged, on a row of its own.
 */
package com.zalrivik.ui.bean;

public class KeyValueItem {
    private String key = "";
    private String value = "";
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
