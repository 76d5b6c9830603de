/*
 * Holds a code string, empty by default, and a checked flag that stays false until setChecked is
 * called.
 */
package com.zalrivik.task_duodan_picking.bean;

public class PickStateBean {

    private String code = "";

    private boolean checked = false;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
