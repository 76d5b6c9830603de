/*
 * Serializable data holder whose fields are filled by different constructors for different lists.
 * spName, ph, chd and shl feed YTAdapter, Tm feeds BoxAdapter, and Summary, Name, Time, User and
 * isCheck feed the two BoxOrder adapters. Message feeds CxOrderAdapter. Any field the chosen
 * constructor does not set stays null, and isCheck stays false until setCheck is called.
 */
package com.zalrivik.task_ecpx.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be put into an Intent or Bundle as an extra.
 */
public class OrderItem implements Serializable {
    private String spName; // 物品名称
    private String ph; // 批号
    private String chd; // 产地/厂商
    private String shl; // 数量

    private String Tm;//条码
    private String Summary;
    private String Name;//别名
    private String Content;
    private String Message;
    private String Time;
    private String User;
    private boolean isCheck;
    private String djbh;

    public OrderItem() {
    }

    /**
     * The first argument goes into Summary and the second into Tm, the reverse of what the
     * parameter names suggest. For example, OrderItem("X", "Y") gives getSummary() "X" and getTm()
     * "Y".
     */
    public OrderItem(String mTm, String name) {
        this.Summary = mTm;
        this.Tm = name;
    }

    /**
     * Here the first argument becomes Tm, unlike in the two-argument form.
     */
    public OrderItem(String mTm, String base, String msg) {
        this.Tm = mTm;
        this.Summary = base;
        this.Message = msg;
    }

    /**
     * Sets the same three fields as the three-argument form, plus Time and User, which the
     * BoxOrder adapters display.
     */
    public OrderItem(String mTm, String base, String msg, String time, String user) {
        this.Message = msg;
        this.Summary = base;
        this.Tm = mTm;
        this.Time = time;
        this.User = user;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getChd() {
        return chd;
    }

    public void setChd(String chd) {
        this.chd = chd;
    }

    public String getShl() {
        return shl;
    }

    public void setShl(String shl) {
        this.shl = shl;
    }

    public String getTm() {
        return Tm;
    }

    public void setTm(String mTm) {
        this.Tm = mTm;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String base) {
        this.Summary = base;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String msg) {
        this.Message = msg;
    }

    /**
     * Read by the BoxOrder adapters on each bind to show or hide a row's check mark.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public String getDjbh() {
        return djbh;
    }

    public void setDjbh(String djbh) {
        this.djbh = djbh;
    }
}
