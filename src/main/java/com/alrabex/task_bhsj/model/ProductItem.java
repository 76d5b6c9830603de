/*
 * Holds one product record as sixteen mutable string fields. The main constructor passes each
 * argument to Intrinsics.checkParameterIsNotNull with its parameter name before assigning it, and each setter does the same with
 * the label "<set-?>". The masked constructor replaces the selected arguments with the empty
 * string and delegates to the main one. The no-arg constructor calls it with mask 65535, so every
 * field starts empty. Parameters map to fields in order, e.g. pihao to batchNo and scrq to
 * productionDate.
 */
package com.alrabex.task_bhsj.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProductItem {
    /**
     * Fields are written only by the constructors and setters, and each value is passed to Intrinsics.checkParameterIsNotNull
     * first.
     */
    private String id;
    private String name;
    private String num;
    private String batchNo;
    private String lineCode;
    private String spec;
    private String miningArea;
    private String code;
    private String approvalNo;
    private String inspection;
    private String regNo;
    private String packager;
    private String barcode;
    private String reviewer;
    private String putRegNo;
    private String productionDate;

    public ProductItem() {
        // 65535 is 2^16 - 1 and sets all sixteen mask bits, so every null here is replaced by ""
        // before it reaches Intrinsics.checkParameterIsNotNull.
        this((String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, 65535, (DefaultConstructorMarker)null);
    }

    /**
     * Fields are filled by position, and several parameter names differ from the field they fill,
     * e.g. chd fills lineCode, kuqu fills miningArea and djsn fills reviewer, so swapping two
     * arguments swaps the stored values silently.
     */
    public ProductItem(String id, String name, String num, String pihao, String chd, String guige, String kuqu, String bh, String pzwh, String jian, String jwh, String baoren, String tm, String djsn, String putJwh, String scrq) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(num, "num");
        Intrinsics.checkParameterIsNotNull(pihao, "pihao");
        Intrinsics.checkParameterIsNotNull(chd, "chd");
        Intrinsics.checkParameterIsNotNull(guige, "guige");
        Intrinsics.checkParameterIsNotNull(kuqu, "kuqu");
        Intrinsics.checkParameterIsNotNull(bh, "bh");
        Intrinsics.checkParameterIsNotNull(pzwh, "pzwh");
        Intrinsics.checkParameterIsNotNull(jian, "jian");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(baoren, "baoren");
        Intrinsics.checkParameterIsNotNull(tm, "tm");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        Intrinsics.checkParameterIsNotNull(putJwh, "putJwh");
        Intrinsics.checkParameterIsNotNull(scrq, "scrq");
        this.id = id;
        this.name = name;
        this.num = num;
        // From here on each parameter goes to a differently named field, so keep this mapping in
        // step with the parameter order.
        this.batchNo = pihao;
        this.lineCode = chd;
        this.spec = guige;
        this.miningArea = kuqu;
        this.code = bh;
        this.approvalNo = pzwh;
        this.inspection = jian;
        this.regNo = jwh;
        this.packager = baoren;
        this.barcode = tm;
        this.reviewer = djsn;
        this.putRegNo = putJwh;
        this.productionDate = scrq;
    }

    // each set bit of mask replaces the matching argument with ""
    public ProductItem(String id, String name, String num, String pihao, String chd, String guige, String kuqu, String bh, String pzwh, String jian, String jwh, String baoren, String tm, String djsn, String putJwh, String scrq, int mask, DefaultConstructorMarker marker) {
        // Bit k covers the parameter at index k counting from 0, e.g. mask 6 sets bits 1 and 2,
        // blanking name and num and keeping the rest; bits above 15 have no effect.
        this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? "" : num, (mask & 8) != 0 ? "" : pihao,
                (mask & 16) != 0 ? "" : chd, (mask & 32) != 0 ? "" : guige, (mask & 64) != 0 ? "" : kuqu,
                (mask & 128) != 0 ? "" : bh, (mask & 256) != 0 ? "" : pzwh, (mask & 512) != 0 ? "" : jian,
                (mask & 1024) != 0 ? "" : jwh, (mask & 2048) != 0 ? "" : baoren, (mask & 4096) != 0 ? "" : tm,
                (mask & 8192) != 0 ? "" : djsn, (mask & 16384) != 0 ? "" : putJwh, (mask & 32768) != 0 ? "" : scrq);
    }

    /**
     * Setters pass the new value to Intrinsics.checkParameterIsNotNull labelled "<set-?>" before assigning, the same call the
     * constructor makes for each argument.
     */
    public final void setId(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.id = value;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.name = value;
    }

    /**
     * num is kept as a String, so callers that need a number must parse it themselves.
     */
    public final String getNum() {
        return this.num;
    }

    public final void setNum(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.num = value;
    }

    public final String getBatchNo() {
        return this.batchNo;
    }

    public final void setBatchNo(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.batchNo = value;
    }

    public final String getLineCode() {
        return this.lineCode;
    }

    public final void setLineCode(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.lineCode = value;
    }

    public final String getSpec() {
        return this.spec;
    }

    public final void setSpec(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.spec = value;
    }

    public final String getMiningArea() {
        return this.miningArea;
    }

    public final void setMiningArea(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.miningArea = value;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.code = value;
    }

    public final String getApprovalNo() {
        return this.approvalNo;
    }

    public final void setApprovalNo(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.approvalNo = value;
    }

    public final String getInspection() {
        return this.inspection;
    }

    public final void setInspection(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.inspection = value;
    }

    public final String getRegNo() {
        return this.regNo;
    }

    public final void setRegNo(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.regNo = value;
    }

    public final String getPackager() {
        return this.packager;
    }

    public final void setPackager(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.packager = value;
    }

    public final String getBarcode() {
        return this.barcode;
    }

    public final void setBarcode(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.barcode = value;
    }

    public final String getReviewer() {
        return this.reviewer;
    }

    public final void setReviewer(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.reviewer = value;
    }

    public final String getPutRegNo() {
        return this.putRegNo;
    }

    public final void setPutRegNo(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.putRegNo = value;
    }

    public final String getProductionDate() {
        return this.productionDate;
    }

    /**
     * The date is stored exactly as given, and no format is parsed or checked here.
     */
    public final void setProductionDate(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.productionDate = value;
    }
}
