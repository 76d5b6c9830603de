/*
 * Carries a task status code, rwzt, and six string fields in a serializable bean with no explicit
 * constructor; every string starts as "" and rwzt as 0.
 */
package com.zalrivik.task_agv.model;

import java.io.Serializable;

public final class TaskStatus implements Serializable {

    /**
     * A plain int with no range check, so setRwzt keeps any value it is given.
     */
    private int rwzt;


    private String ZHlzh = "";


    private String ZHBCH = "";


    public final String getHw() {
        return hw;
    }

    public final String getLayer() {
        return layer;
    }

    public final String getLocation() {
        return location;
    }

    public final int getRwzt() {
        return rwzt;
    }

    public final String getTph() {
        return tph;
    }

    public final String getZHBCH() {
        return this.ZHBCH;
    }

    public final String getZHlzh() {
        return this.ZHlzh;
    }

    public final void setHw(String hw) {
        this.hw = hw;
    }

    public final void setLayer(String layer) {
        this.layer = layer;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setRwzt(int rwzt) {
        this.rwzt = rwzt;
    }

    public final void setTph(String tph) {
        this.tph = tph;
    }

    public final void setZHBCH(String zhbch) {
        this.ZHBCH = zhbch;
    }

    public final void setZHlzh(String zhlzh) {
        this.ZHlzh = zhlzh;
    }

    /**
     * These initializers are declared after the accessors, but they still run in textual order
     * during construction. Getters therefore return "" until a setter is called, and return null
     * only if null was set.
     */
    private String tph = "";
    private String location = "";
    private String layer = "";
    private String hw = "";
}
