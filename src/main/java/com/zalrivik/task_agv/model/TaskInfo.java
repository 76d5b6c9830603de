/*
 * Keeps the text fields of one task plus a finished flag, with accessors generated per field by
 * Lombok's @Getter and @Setter; every string starts as "" and finished as false.
 */
package com.zalrivik.task_agv.model;

import lombok.Getter;
import lombok.Setter;

/**
 * 任务详情模型. The fields OrderJsonParser.kt fills are public: Kotlin compiles before Lombok runs.
 */
public  class TaskInfo {
    @Getter
    @Setter
    public String orderNo = "";

    @Getter
    @Setter
    public String detail = "";
    @Getter
    @Setter
    public String barcode = "";

    @Getter
    @Setter
    public String errorMsg = "";
    /**
     * For this boolean field, Lombok names the getter isFinished() and the setter setFinished.
     */
    @Getter
    @Setter
    public boolean finished = false;

    @Setter
    public String sourceCode = "";
    @Getter
    @Setter
    public String targetCode = "";
    @Getter
    @Setter
    public String carrierCode = "";
    @Setter
    @Getter
    public String startLocation = "";
    @Getter
    @Setter
    public String endLocation = "";
    @Setter
    public String batchNo = "";
    @Getter
    @Setter
    public String palletNo = "";
    @Setter
    public String zoneCode = "";
    @Setter
    public String lineNo = "";
    public String stationCode = "";
    @Setter
    public String weightText = "";
    @Setter
    public String sizeText = "";
    @Getter
    @Setter
    private String colorText = "";
    @Getter
    @Setter
    public String remark = "";
    @Getter
    @Setter
    public String priority = "";
    private float speed = 0f;

}
