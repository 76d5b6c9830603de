/*
 * Carries three display strings, xh, lzh and zcw, which FhtAdapter copies unchanged into one
 * read-only row.
 */
package com.zalrivik.task_jhgl.bean;

import java.io.Serializable;

public class FhtItem implements Serializable{
    private String xh = "";/*序号*/
    private String lzh = "";
    private String zcw = "";

    /**
     * No null check is made, so a null argument replaces the empty default as is.
     */
    public FhtItem(String xh,String lzh,String zcw) {
        this.xh = xh;
        this.lzh = lzh;
        this.zcw = zcw;
    }

    public String getLzh() {
        return lzh;
    }

    public String getXh() {
        return xh;
    }

    public String getZcw() {
        return zcw;
    }

    public void setLzh(String lzh) {
        this.lzh = lzh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public void setZcw(String zcw) {
        this.zcw = zcw;
    }
}
