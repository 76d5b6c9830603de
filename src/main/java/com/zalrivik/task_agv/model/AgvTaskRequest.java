/*
 * Holds the fields of one AGV task request in a mutable, serializable bean, set through the full
 * constructor, the masked constructor or the setters, and read back through plain getters. The
 * no-argument constructor goes through the masked constructor, which then calls the full
 * constructor, so every construction path ends by assigning all eleven fields at once. Values are
 * stored exactly as passed, with no validation.
 */
package com.zalrivik.task_agv.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.io.Serializable;

/** AGV 任务请求体 */
public final class AgvTaskRequest implements Serializable {
    private String hjw, jwh, hw, agvhw;
    private String reqCode, taskCode, returnPodStrategy;
    private boolean back;
    private float num;
    private String fjtbh, iskuaceng;


    public final String getAgvhw() {
        return agvhw;
    }

    public final boolean getBack() {
        return back;
    }

    public final String getFjtbh() {
        return fjtbh;
    }

    public final String getHjw() {
        return hjw;
    }

    public final String getHw() {
        return hw;
    }

    public final String getIskuaceng() {
        return iskuaceng;
    }

    public final String getJwh() {
        return jwh;
    }

    public final float getNum() {
        return num;
    }

    public final String getReqCode() {
        return reqCode;
    }

    public final String getReturnPodStrategy() {
        return returnPodStrategy;
    }

    public final String getTaskCode() {
        return taskCode;
    }

    public final void setAgvhw(String agvhw) {
        this.agvhw = agvhw;
    }

    public final void setBack(boolean back) {
        this.back = back;
    }

    public final void setFjtbh(String fjtbh) {
        this.fjtbh = fjtbh;
    }

    public final void setHjw(String hjw) {
        this.hjw = hjw;
    }

    public final void setHw(String hw) {
        this.hw = hw;
    }

    public final void setIskuaceng(String iskuaceng) {
        this.iskuaceng = iskuaceng;
    }

    public final void setJwh(String jwh) {
        this.jwh = jwh;
    }

    public final void setNum(float num) {
        this.num = num;
    }

    public final void setReqCode(String reqCode) {
        this.reqCode = reqCode;
    }

    public final void setReturnPodStrategy(String returnPodStrategy) {
        this.returnPodStrategy = returnPodStrategy;
    }

    public final void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public AgvTaskRequest() {
        // Mask 2047 is eleven set low bits, so every null passed here is replaced: each String
        // field starts as "", back as false and num as 0.0f, never null.
        this(null, null, null, null, null, null, null, false, 0.0f, null, null, 2047, null);
    }

    /**
     * Assigns every argument as given, null included; this is the only constructor that writes the
     * fields directly.
     */
    public AgvTaskRequest(String hjw, String jwh, String hw, String agvhw, String reqCode, String taskCode, String returnPodStrategy, boolean back, float num, String fjtbh, String iskuaceng) {
        this.hjw = hjw;
        this.jwh = jwh;
        this.hw = hw;
        this.agvhw = agvhw;
        this.reqCode = reqCode;
        this.taskCode = taskCode;
        this.returnPodStrategy = returnPodStrategy;
        this.back = back;
        this.num = num;
        this.fjtbh = fjtbh;
        this.iskuaceng = iskuaceng;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public AgvTaskRequest(String hjw, String jwh, String hw, String agvhw, String reqCode, String taskCode, String returnPodStrategy, boolean back, float num, String fjtbh, String iskuaceng, int mask, DefaultConstructorMarker marker) {
        // Bits follow parameter order, from 1 for hjw up to 1024 for iskuaceng; for example, mask
        // 24 (8 + 16) blanks agvhw and reqCode and keeps the other passed values.
        this((mask & 1) != 0 ? "" : hjw, (mask & 2) != 0 ? "" : jwh, (mask & 4) != 0 ? "" : hw, (mask & 8) != 0 ? "" : agvhw, (mask & 16) != 0 ? "" : reqCode, (mask & 32) != 0 ? "" : taskCode, (mask & 64) != 0 ? "" : returnPodStrategy, (mask & 128) != 0 ? false : back, (mask & 256) != 0 ? 0.0f : num, (mask & 512) != 0 ? "" : fjtbh, (mask & 1024) != 0 ? "" : iskuaceng);
    }
}
