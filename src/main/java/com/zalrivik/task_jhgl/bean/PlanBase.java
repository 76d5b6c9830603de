/*
 * Base for list rows that carry two registration numbers and an isKsjh flag; BindLzItem extends
 * it, and BindLzAdapter shows getJhdjbh in the row's tv_order view.
 */
package com.zalrivik.task_jhgl.bean;

import java.io.Serializable;

/**
 * 计划基类
 */
public class PlanBase implements Serializable {
    private String jhdjbh = "";//计划登记编号
    private String ddjhdjbh = "";//订单计划登记编号
    private boolean isKsjh = false;

    /**
     * isKsjh keeps its false default here; only the three-argument constructor or setKsjh changes
     * it.
     */
    public PlanBase(String jhdjbh, String ddjhdjbh) {
        this.jhdjbh = jhdjbh;
        this.ddjhdjbh = ddjhdjbh;
    }

    public PlanBase(String jhdjbh, String ddjhdjbh, boolean isKsjh) {
        this.jhdjbh = jhdjbh;
        this.ddjhdjbh = ddjhdjbh;
        this.isKsjh = isKsjh;
    }

    public String getDdjhdjbh() {
        return ddjhdjbh;
    }

    public String getJhdjbh() {
        return jhdjbh;
    }

    public boolean isKsjh() {
        return isKsjh;
    }

    public void setDdjhdjbh(String ddjhdjbh) {
        this.ddjhdjbh = ddjhdjbh;
    }

    public void setJhdjbh(String jhdjbh) {
        this.jhdjbh = jhdjbh;
    }

    public void setKsjh(boolean ksjh) {
        isKsjh = ksjh;
    }
}
