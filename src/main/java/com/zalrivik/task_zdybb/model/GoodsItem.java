/*
 * Holds one goods row: code, name, spec, unit, quantity, weight, remark and barcode, plus a list
 * of OptionItem choices. Every field starts as an empty string or an empty list, and each setter
 * rejects null through Intrinsics, so none of the getters can return null.
 */
package com.zalrivik.task_zdybb.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class GoodsItem {
    private String code = "";
    private String name = "";
    private String spec = "";
    private String unit = "";
    /**
     * quantity and weight are kept as text, so any arithmetic on them needs parsing first, and an
     * unset value parses from an empty string.
     */
    private String quantity = "";
    private String weight = "";
    private String remark = "";
    private String barcode = "";
    private ArrayList<OptionItem> options = new ArrayList();

    /**
     * code and remark have setters but no getters here, so they can be written but not read back
     * through this class.
     */
    public final void setCode(String code) {
        Intrinsics.checkParameterIsNotNull(code, "<set-?>");
        this.code = code;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final String getSpec() {
        return this.spec;
    }

    public final void setSpec(String spec) {
        Intrinsics.checkParameterIsNotNull(spec, "<set-?>");
        this.spec = spec;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final void setUnit(String unit) {
        Intrinsics.checkParameterIsNotNull(unit, "<set-?>");
        this.unit = unit;
    }

    public final String getQuantity() {
        return this.quantity;
    }

    public final void setQuantity(String quantity) {
        Intrinsics.checkParameterIsNotNull(quantity, "<set-?>");
        this.quantity = quantity;
    }

    public final String getWeight() {
        return this.weight;
    }

    public final void setWeight(String weight) {
        Intrinsics.checkParameterIsNotNull(weight, "<set-?>");
        this.weight = weight;
    }

    public final void setRemark(String remark) {
        Intrinsics.checkParameterIsNotNull(remark, "<set-?>");
        this.remark = remark;
    }

    public final String getBarcode() {
        return this.barcode;
    }

    public final void setBarcode(String barcode) {
        Intrinsics.checkParameterIsNotNull(barcode, "<set-?>");
        this.barcode = barcode;
    }

    /**
     * Returns the live list, so callers can add options in place.
     */
    public final ArrayList<OptionItem> getOptions() {
        return this.options;
    }

    /**
     * Replaces the list reference instead of copying entries, so later changes to the passed list
     * show up in this item.
     */
    public final void setOptions(ArrayList<OptionItem> options) {
        Intrinsics.checkParameterIsNotNull(options, "<set-?>");
        this.options = options;
    }
}
