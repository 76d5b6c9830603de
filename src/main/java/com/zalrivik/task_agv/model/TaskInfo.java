/*
 * Keeps the text fields of one task plus a finished flag, with accessors generated per field by
 * Lombok's @Getter and @Setter; every string starts as "" and finished as false.
 */
package com.zalrivik.task_agv.model;

import lombok.Getter;
import lombok.Setter;

/**
 * 任务详情模型
 */
public  class TaskInfo {
    @Getter
    @Setter
    private String orderNo = "";

    @Getter
    @Setter
    private String detail = "";
    @Getter
    @Setter
    private String barcode = "";

    @Getter
    @Setter
    private String errorMsg = "";
    /**
     * For this boolean field, Lombok names the getter isFinished() and the setter setFinished.
     */
    @Getter
    @Setter
    private boolean finished = false;

    @Setter
    private String sourceCode = "";
    @Getter
    @Setter
    private String targetCode = "";
    @Getter
    @Setter
    private String carrierCode = "";
    @Setter
    @Getter
    private String startLocation = "";
    @Getter
    @Setter
    private String endLocation = "";
    @Setter
    private String batchNo = "";
    @Getter
    @Setter
    private String palletNo = "";
    @Setter
    private String zoneCode = "";
    @Setter
    private String lineNo = "";
    private String stationCode = "";
    @Setter
    private String weightText = "";
    @Setter
    private String sizeText = "";
    @Getter
    @Setter
    private String colorText = "";
    @Getter
    @Setter
    private String remark = "";
    @Getter
    @Setter
    private String priority = "";
    private float speed = 0f;

}
