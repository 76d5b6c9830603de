/*
 * Holds the ten text fields that describe one product, and every field starts as an empty string
 * unless a value is supplied. The no-argument constructor and the mask constructor both pass their
 * values into the ten-argument constructor. That constructor hands each argument to Intrinsics.checkParameterIsNotNull with its
 * parameter name before storing it, and the setters do the same with the label "<set-?>". No field
 * is derived from another, so a setter changes only its own field.
 */
package com.zalrivik.task_hwgl.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 商品信息
 */
public final class GoodsInfo implements java.io.Serializable {
    private String name; // 名称
    private String model;
    private String spec; // 规格
    private String batch; // 批号
    private String manufacturer; // 厂家
    private String origin; // 产地
    private String quantity; // 数量
    private String productCode; // 商品编号
    private String expiryDate; // 失效日期
    private String shelfLife; // 保质期

    public GoodsInfo() {
        // Mask 1023 is 0x3FF, so bits 0 through 9 are all set and all ten null arguments are
        // replaced by empty strings before the ten-argument constructor sees them.
        this(null, null, null, null, null, null, null, null, null, null, 1023, null);
    }

    /**
     * The short parameter names are matched by position: mx becomes model, gg spec, ph batch, cj
     * manufacturer, cd origin, shl quantity, spbh productCode, sxrq expiryDate and bzq shelfLife.
     * Because all ten are Strings, swapped arguments at a call site still compile and land in the
     * wrong fields.
     */
    public GoodsInfo(String name, String mx, String gg, String ph, String cj, String cd, String shl, String spbh, String sxrq, String bzq) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(mx, "mx");
        Intrinsics.checkParameterIsNotNull(gg, "gg");
        Intrinsics.checkParameterIsNotNull(ph, "ph");
        Intrinsics.checkParameterIsNotNull(cj, "cj");
        Intrinsics.checkParameterIsNotNull(cd, "cd");
        Intrinsics.checkParameterIsNotNull(shl, "shl");
        Intrinsics.checkParameterIsNotNull(spbh, "spbh");
        Intrinsics.checkParameterIsNotNull(sxrq, "sxrq");
        Intrinsics.checkParameterIsNotNull(bzq, "bzq");
        this.name = name;
        this.model = mx;
        this.spec = gg;
        this.batch = ph;
        this.manufacturer = cj;
        this.origin = cd;
        this.quantity = shl;
        this.productCode = spbh;
        this.expiryDate = sxrq;
        this.shelfLife = bzq;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public GoodsInfo(String name, String mx, String gg, String ph, String cj, String cd, String shl, String spbh, String sxrq,
            String bzq, int mask, DefaultConstructorMarker marker) {
        // Bits follow parameter order, with name at 0x1 up to bzq at 0x200. For example, mask 0x41
        // blanks name and quantity and keeps the other eight arguments as passed. The marker
        // parameter is never read.
        this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? "" : mx, (mask & 4) != 0 ? "" : gg, (mask & 8) != 0 ? "" : ph,
                (mask & 0x10) != 0 ? "" : cj, (mask & 0x20) != 0 ? "" : cd, (mask & 0x40) != 0 ? "" : shl,
                (mask & 0x80) != 0 ? "" : spbh, (mask & 0x100) != 0 ? "" : sxrq, (mask & 0x200) != 0 ? "" : bzq);
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final String getModel() {
        return this.model;
    }

    public final void setModel(String model) {
        Intrinsics.checkParameterIsNotNull(model, "<set-?>");
        this.model = model;
    }

    public final String getSpec() {
        return this.spec;
    }

    public final void setSpec(String spec) {
        Intrinsics.checkParameterIsNotNull(spec, "<set-?>");
        this.spec = spec;
    }

    public final String getBatch() {
        return this.batch;
    }

    public final void setBatch(String batch) {
        Intrinsics.checkParameterIsNotNull(batch, "<set-?>");
        this.batch = batch;
    }

    public final String getManufacturer() {
        return this.manufacturer;
    }

    public final void setManufacturer(String manufacturer) {
        Intrinsics.checkParameterIsNotNull(manufacturer, "<set-?>");
        this.manufacturer = manufacturer;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final void setOrigin(String origin) {
        Intrinsics.checkParameterIsNotNull(origin, "<set-?>");
        this.origin = origin;
    }

    public final String getQuantity() {
        return this.quantity;
    }

    public final void setQuantity(String quantity) {
        Intrinsics.checkParameterIsNotNull(quantity, "<set-?>");
        this.quantity = quantity;
    }

    public final String getProductCode() {
        return this.productCode;
    }

    public final void setProductCode(String productCode) {
        Intrinsics.checkParameterIsNotNull(productCode, "<set-?>");
        this.productCode = productCode;
    }

    public final String getExpiryDate() {
        return this.expiryDate;
    }

    public final void setExpiryDate(String expiryDate) {
        Intrinsics.checkParameterIsNotNull(expiryDate, "<set-?>");
        this.expiryDate = expiryDate;
    }

    public final String getShelfLife() {
        return this.shelfLife;
    }

    public final void setShelfLife(String shelfLife) {
        Intrinsics.checkParameterIsNotNull(shelfLife, "<set-?>");
        this.shelfLife = shelfLife;
    }
}
