/*
 * Holds one line of a picking list: eleven string fields, with num and jhnum kept as text, plus
 * phList, the BatchItem entries under it. Every field starts filled, because the constructors
 * store either the given values or empty defaults. After that, the setters replace one field at a
 * time. BindAdapter reads name, jwh, num, jhnum and is_complete to render a row.
 */
package com.zalrivik.task_dandan.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *捡货明细
 * */
public final class GoodsItem implements Serializable {
    private String spid;
    private String jwh;
    private String name;
    private String gg;
    private String dw;
    private String cj;
    private String num;
    /**
     * num and jhnum are Strings, so nothing here checks that they hold numbers; BindAdapter prints
     * them exactly as stored.
     */
    private String jhnum;
    private String dj_sn;
    private String is_ftph;
    /**
     * BindAdapter shows the complete icon only when this matches "y" ignoring case; any other
     * value, including the empty default, leaves the icon blank.
     */
    private String is_complete;
    /**
     * The default constructor gives each item its own new empty list, so items built that way
     * never share a list.
     */
    private ArrayList<BatchItem> phList;

    public final String getCj() {
        return cj;
    }

    public final String getDj_sn() {
        return dj_sn;
    }

    public final String getDw() {
        return dw;
    }

    public final String getGg() {
        return gg;
    }

    public final String getJhnum() {
        return jhnum;
    }

    public final String getJwh() {
        return jwh;
    }

    public final String getName() {
        return name;
    }

    public final String getNum() {
        return num;
    }

    /**
     * Returns the stored list object itself, so adding or removing through it changes this item's
     * batches directly.
     */
    public final ArrayList<BatchItem> getPhList() {
        return phList;
    }

    public final String getSpid() {
        return spid;
    }

    /**
     * The two flags use is_complete and is_ftph as getter names and set_complete and set_ftph as
     * setters, not get/set forms.
     */
    public final String is_complete() {
        return is_complete;
    }

    public final String is_ftph() {
        return is_ftph;
    }

    public final void setCj(String cj) {
        // Each setter hands its value to Intrinsics.checkParameterIsNotNull with the name "<set-?>" before storing it,
        // the same pairing the constructor makes with its real parameter names.
        Intrinsics.checkParameterIsNotNull(cj, "<set-?>");
        this.cj = cj;
    }

    public final void setDj_sn(String dj_sn) {
        Intrinsics.checkParameterIsNotNull(dj_sn, "<set-?>");
        this.dj_sn = dj_sn;
    }

    public final void setDw(String dw) {
        Intrinsics.checkParameterIsNotNull(dw, "<set-?>");
        this.dw = dw;
    }

    public final void setGg(String gg) {
        Intrinsics.checkParameterIsNotNull(gg, "<set-?>");
        this.gg = gg;
    }

    public final void setJhnum(String jhnum) {
        Intrinsics.checkParameterIsNotNull(jhnum, "<set-?>");
        this.jhnum = jhnum;
    }

    public final void setJwh(String jwh) {
        Intrinsics.checkParameterIsNotNull(jwh, "<set-?>");
        this.jwh = jwh;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final void setNum(String num) {
        Intrinsics.checkParameterIsNotNull(num, "<set-?>");
        this.num = num;
    }

    public final void setPhList(ArrayList<BatchItem> phList) {
        Intrinsics.checkParameterIsNotNull(phList, "<set-?>");
        this.phList = phList;
    }

    public final void setSpid(String spid) {
        Intrinsics.checkParameterIsNotNull(spid, "<set-?>");
        this.spid = spid;
    }

    public final void set_complete(String is_complete) {
        Intrinsics.checkParameterIsNotNull(is_complete, "<set-?>");
        this.is_complete = is_complete;
    }

    public final void set_ftph(String is_ftph) {
        Intrinsics.checkParameterIsNotNull(is_ftph, "<set-?>");
        this.is_ftph = is_ftph;
    }

    /**
     * Stores all twelve values unchanged after handing each to Intrinsics.checkParameterIsNotNull with its parameter
     * name; no trimming or parsing is done.
     */
    public GoodsItem(String spid, String jwh, String name, String gg, String dw, String cj, String num, String jhnum, String dj_sn, String is_ftph, String is_complete, ArrayList<BatchItem> phList) {
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(gg, "gg");
        Intrinsics.checkParameterIsNotNull(dw, "dw");
        Intrinsics.checkParameterIsNotNull(cj, "cj");
        Intrinsics.checkParameterIsNotNull(num, "num");
        Intrinsics.checkParameterIsNotNull(jhnum, "jhnum");
        Intrinsics.checkParameterIsNotNull(dj_sn, "dj_sn");
        Intrinsics.checkParameterIsNotNull(is_ftph, "is_ftph");
        Intrinsics.checkParameterIsNotNull(is_complete, "is_complete");
        Intrinsics.checkParameterIsNotNull(phList, "phList");
        this.spid = spid;
        this.jwh = jwh;
        this.name = name;
        this.gg = gg;
        this.dw = dw;
        this.cj = cj;
        this.num = num;
        this.jhnum = jhnum;
        this.dj_sn = dj_sn;
        this.is_ftph = is_ftph;
        this.is_complete = is_complete;
        this.phList = phList;
    }

    // Uses the default value for every argument whose bit is set in mask.
    public GoodsItem(String spid, String jwh, String name, String gg, String dw, String cj, String num, String jhnum, String dj_sn, String is_ftph, String is_complete, ArrayList<BatchItem> phList, int mask, DefaultConstructorMarker marker) {
        // Bit k of mask covers parameter k, counting from 0: the eleven strings fall back to ""
        // and phList to a fresh ArrayList. For example, mask 2049 (2048 + 1) replaces only spid
        // and phList and keeps the other ten arguments.
        this((mask & 1) != 0 ? "" : spid,
                (mask & 2) != 0 ? "" : jwh,
                (mask & 4) != 0 ? "" : name,
                (mask & 8) != 0 ? "" : gg,
                (mask & 16) != 0 ? "" : dw,
                (mask & 32) != 0 ? "" : cj,
                (mask & 64) != 0 ? "" : num,
                (mask & 128) != 0 ? "" : jhnum,
                (mask & 256) != 0 ? "" : dj_sn,
                (mask & 512) != 0 ? "" : is_ftph,
                (mask & 1024) != 0 ? "" : is_complete,
                (mask & 2048) != 0 ? new ArrayList<BatchItem>() : phList);
    }

    /**
     * 4095 is 2^12 − 1, so all twelve bits are set and every null passed here is replaced by its
     * default before the main constructor sees it. The result has eleven empty strings and an
     * empty phList.
     */
    public GoodsItem() {
        this((String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (ArrayList<BatchItem>)null, 4095, (DefaultConstructorMarker)null);
    }
}
