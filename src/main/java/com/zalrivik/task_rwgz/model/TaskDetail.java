/*
 * Plain mutable holder for twelve text fields describing one detail line, such as code, name,
 * spec, batch number, quantity, unit, location and timestamps. There is no constructor or
 * validation, so every field starts as null and every setter accepts null.
 */
package com.zalrivik.task_rwgz.model;

public class TaskDetail {
    /**
     * Fields have no default but null, so a partly filled detail returns null from every getter
     * whose setter was never called.
     */
    private String code;
    private String name;
    private String spec;
    private String batchNo;
    /**
     * Quantity is stored as text; callers must parse it, and nothing here checks that it is
     * numeric.
     */
    private String quantity;
    private String status;
    private String remark;
    private String location;
    private String operator;
    /**
     * Both timestamps are kept as the strings given; no format is enforced.
     */
    private String createTime;
    private String updateTime;
    private String unit;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
