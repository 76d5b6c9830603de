/*
 * Holds ten text attributes of one goods item in mutable string fields, each with a getter and a
 * setter. The ten-argument constructor passes each argument to Intrinsics.checkParameterIsNotNull with its own label and
 * then stores it. The masked constructor swaps flagged arguments for empty strings and delegates
 * to the ten-argument one. The no-argument constructor flags all ten, so every field starts as an
 * empty string.
 */
package com.alrabex.task_spyw.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GoodsInfo implements java.io.Serializable {
    private String productName;
    private String model;
    private String spec;
    private String brand;
    private String manufacturer;
    private String origin;
    private String quantity;
    private String goodsCode;
    private String expiryDate;
    private String shelfLife;

    /**
     * 1023 is 0x3FF, the low ten bits, one per parameter. So all ten nulls are swapped for ""
     * before the ten-argument constructor runs, and the trailing null only fills the marker slot,
     * which the masked constructor never reads.
     */
    public GoodsInfo() {
        this(null, null, null, null, null,
                null, null, null, null, null,
                1023, null);
    }

    /**
     * Argument order is productName, model, spec, brand, manufacturer, origin, quantity,
     * goodsCode, expiryDate, shelfLife. Every parameter is a String, so swapped positions still
     * compile and go unnoticed.
     */
    public GoodsInfo(
            String productName,
            String model, String spec,
            String brand,
            String manufacturer,
            String origin,
            String quantity,
            String goodsCode,
            String expiryDate,
            String shelfLife
    ) {
        // Each Intrinsics.checkParameterIsNotNull call receives the short label written here, not the parameter name.
        // All ten calls run before any field is assigned.
        Intrinsics.checkParameterIsNotNull(productName,"name");
        Intrinsics.checkParameterIsNotNull(model,"mx");
        Intrinsics.checkParameterIsNotNull(spec,"gg");
        Intrinsics.checkParameterIsNotNull(brand,"ph");
        Intrinsics.checkParameterIsNotNull(manufacturer,"cj");
        Intrinsics.checkParameterIsNotNull(origin,"cd");
        Intrinsics.checkParameterIsNotNull(quantity,"shl");
        Intrinsics.checkParameterIsNotNull(goodsCode,"spbh");
        Intrinsics.checkParameterIsNotNull(expiryDate,"sxrq");
        Intrinsics.checkParameterIsNotNull(shelfLife,"bzq");
        this.productName = productName;
        this.model = model;
        this.spec = spec;
        this.brand = brand;
        this.manufacturer = manufacturer;
        this.origin = origin;
        this.quantity = quantity;
        this.goodsCode = goodsCode;
        this.expiryDate = expiryDate;
        this.shelfLife = shelfLife;
    }

    // Every parameter whose bit is set in mask falls back to an empty string.
    public GoodsInfo(
            String productName,
            String model, String spec,
            String brand,
            String manufacturer,
            String origin,
            String quantity,
            String goodsCode,
            String expiryDate,
            String shelfLife,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Bits follow parameter order, from 1 for productName up to 0x200 for shelfLife. For
        // example, mask 0x41 (1 | 0x40) blanks productName and quantity and passes the other eight
        // arguments through. With mask 0 every argument is used as given, and bits above 0x200
        // have no effect.
        this((mask & 1) != 0 ? "" : productName,
                (mask & 2) != 0 ? "" : model,
                (mask & 4) != 0 ? "" : spec,
                (mask & 8) != 0 ? "" : brand,
                (mask & 0x10) != 0 ? "" : manufacturer,
                (mask & 0x20) != 0 ? "" : origin,
                (mask & 0x40) != 0 ? "" : quantity,
                (mask & 0x80) != 0 ? "" : goodsCode,
                (mask & 0x100) != 0 ? "" : expiryDate,
                (mask & 0x200) != 0 ? "" : shelfLife);
    }

    /**
     * Getters hand back the stored string reference as is, with no formatting or defaulting.
     */
    public final String getProductName() {
        return this.productName;
    }

    /**
     * Every setter follows the constructor's pattern: the new value goes to Intrinsics.checkParameterIsNotNull with the
     * label "<set-?>", and then it overwrites the field.
     */
    public final void setProductName(String productName) {
        Intrinsics.checkParameterIsNotNull(productName, "<set-?>");
        this.productName = productName;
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

    public final String getBrand() {
        return this.brand;
    }

    public final void setBrand(String brand) {
        Intrinsics.checkParameterIsNotNull(brand, "<set-?>");
        this.brand = brand;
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

    public final String getGoodsCode() {
        return this.goodsCode;
    }

    public final void setGoodsCode(String goodsCode) {
        Intrinsics.checkParameterIsNotNull(goodsCode, "<set-?>");
        this.goodsCode = goodsCode;
    }

    /**
     * Held as plain text; nothing in this class parses or checks a date format, and the same goes
     * for shelfLife.
     */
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
