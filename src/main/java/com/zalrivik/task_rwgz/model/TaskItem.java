/*
 * Mutable holder of ten text fields for one task row, read by CkgzAdapter and CkgzDetailsAdapter.
 * CkgzAdapter compares six of these fields against "√" to choose which progress labels a row
 * shows. CkgzDetailsAdapter reads the batch text, the HTML content and the sender. No field is
 * validated, so any of them may be null.
 */
package com.zalrivik.task_rwgz.model;

public class TaskItem {
    private String content;
    private String deptName;
    private String remark;
    private String title;
    private String type;
    /**
     * A null flag just fails CkgzAdapter's test, because its equality check against "√" is false
     * for null.
     */
    private String status;
    private String code;
    private String workNo;
    private String batch;
    private String sender;

    public String getContent() {
        return content;
    }

    public void setContent(String taskType) {
        this.content = taskType;
    }
    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
    public String getTitle() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    public String getBatch() {
        return title;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
