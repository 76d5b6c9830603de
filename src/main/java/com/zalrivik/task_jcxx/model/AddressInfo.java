/*
 * Serializable record of four strings (address, code, zzx and msg) plus the isDel flag; every
 * field starts with a non-null default. None of the adapters in this package read it.
 */
package com.zalrivik.task_jcxx.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class AddressInfo implements Serializable {

    private String address = "";

    private String code = "";

    private String zzx = "";

    private String msg = "";

    /**
     * Starts true, unlike the string fields, which start empty; a new instance reports isDel() as
     * true until setDel(false) is called.
     */
    private boolean isDel = true;

    public String getAddress() {
        return this.address;
    }

    public String getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getZzx() {
        return this.zzx;
    }

    public boolean isDel() {
        return this.isDel;
    }

    /**
     * Each string setter passes its value to Intrinsics.checkParameterIsNotNull before storing it;
     * setDel has no such call.
     */
    public void setAddress(String address) {
        Intrinsics.checkParameterIsNotNull(address, "<set-?>");
        this.address = address;
    }

    public void setCode(String code) {
        Intrinsics.checkParameterIsNotNull(code, "<set-?>");
        this.code = code;
    }

    public void setDel(boolean isDel) {
        this.isDel = isDel;
    }

    public void setMsg(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "<set-?>");
        this.msg = msg;
    }

    public void setZzx(String zzx) {
        Intrinsics.checkParameterIsNotNull(zzx, "<set-?>");
        this.zzx = zzx;
    }
}
