/*
 * Groups one record's header fields with its list of LzDetail entries. Scalar fields start empty
 * or zero, but items starts null until setItems is called. Callers of getItems must therefore
 * handle null. Every value is kept as the text given, with no parsing or checks.
 */
package com.zalrivik.task_jhgl.bean;

import java.util.ArrayList;

public class LzRecord{
    /**
     * This field has no initializer, so it is null until setItems runs.
     */
    private ArrayList<LzDetail> items;/*详情数据*/
    private String code = "";
    private String name = "";
    private String type = "";/*种类*/
    /**
     * The date is kept as a plain string, and nothing here checks its format.
     */
    private String date = "";
    private String remark = "";/*备注*/
    private String status = "";
    private String owner = "";
    private String place = "";
    private String number = "";
    /**
     * The amount is text rather than a number, so it holds whatever string the caller passes,
     * including non-numeric text.
     */
    private String amount = "";/*数量*/
    private String level = "";
    private String unit = "";/*单位*/
    private String phone = "";/*联系方式*/
    private String address = "";

    private float weight = 0;/*重量*/
    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the caller's list itself, so later changes by the caller show through getItems.
     * Passing null returns the record to having no items.
     */
    public void setItems(ArrayList<LzDetail> items) {
        this.items = items;
    }

    /**
     * Returns the stored list object itself, so adding to it changes this record. It returns null
     * if setItems was never called.
     */
    public ArrayList<LzDetail> getItems() {
        return items;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
