/*
 * Holds one row of the binding list. It adds an id, an lzh string and an isLzhExit flag to the two
 * numbers and the isKsjh flag kept by PlanBase. BindLzAdapter reads all three to fill its row and
 * writes lzh back from the input field.
 */
package com.zalrivik.task_jhgl.bean;

import java.io.Serializable;

public class BindLzItem
        extends PlanBase
        implements Serializable {
    private String id                  = "";
    private String lzh                 = "";
    /**
     * When true and lzh is non-empty, BindLzAdapter locks the row's input field and offers
     * re-scan. The false default leaves the row editable.
     */
    private boolean isLzhExit          = false;

    public BindLzItem(String jhdjbh, String ddjhdjbh) {
        super(jhdjbh, ddjhdjbh);
    }

    public BindLzItem(String jhdjbh, String ddjhdjbh, boolean isKsjh) {
        super(jhdjbh, ddjhdjbh, isKsjh);
    }

    /**
     * Fills the row data at once, while isKsjh keeps its false default from PlanBase.
     */
    public BindLzItem(String jhdjbh, String ddjhdjbh, String id, String lzh, boolean isLzhExit) {
        super(jhdjbh, ddjhdjbh);
        this.id = id;
        this.lzh = lzh;
        this.isLzhExit = isLzhExit;
    }

    public String getId() {
        return id;
    }

    public String getLzh() {
        return lzh;
    }

    public boolean isLzhExit() {
        return isLzhExit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLzh(String lzh) {
        this.lzh = lzh;
    }

    public void setLzhExit(boolean lzhExit) {
        isLzhExit = lzhExit;
    }
}
