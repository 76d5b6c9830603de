/*
 * Describes one detail entry, with display text in code, name, value, remark and unit and three
 * view-state flags: selected, editable and exited. LzRecord holds a list of these. Unlike the
 * other beans here, it does not implement Serializable.
 */
package com.zalrivik.task_jhgl.bean;

public class LzDetail{
    private boolean selected = false;/*是否选中*/
    private boolean editable = false;/*是否可编辑*/
    private boolean exited = false;/*是否存在*/
    private String code = "";/*编号*/
    private String name = "";/*名称*/
    /**
     * There is no setter for value, so only the constructors can set it.
     */
    private String value = "";
    private String remark = "";/*备注*/
    private String unit = "";/*单位*/

    /**
     * All strings stay empty and all flags false, and value stays empty for good because it has no
     * setter.
     */
    public LzDetail() {}

    /**
     * Takes exited and the text fields; selected and editable keep their false defaults.
     */
    public LzDetail(boolean exited,String code, String name, String value, String remark, String unit) {
        this.exited = exited;
        this.code = code;
        this.name = name;
        this.value = value;
        this.remark = remark;
        this.unit = unit;
    }

    /**
     * Same as the six-argument form, plus the starting selected state. No constructor sets
     * editable, so it needs setEditable.
     */
    public LzDetail(boolean selected,boolean exited,String code, String name, String value, String remark, String unit) {
        this.selected = selected;
        this.exited = exited;
        this.code = code;
        this.name = name;
        this.value = value;
        this.remark = remark;
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExited(boolean exited) {
        this.exited = exited;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExited() {
        return exited;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
