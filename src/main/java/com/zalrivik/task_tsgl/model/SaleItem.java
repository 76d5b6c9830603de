/*
 * Mutable model row holding a title, a list of value strings, a checked flag and three string
 * fields jwh, ph and spid. The main constructor and every string setter reject null through
 * Intrinsics.checkParameterIsNotNull, so the fields start out non-null. The no-argument constructor goes through the
 * mask constructor, which swaps chosen arguments for defaults before calling the main constructor.
 */
package com.zalrivik.task_tsgl.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class SaleItem {
    private String title;
    private ArrayList<String> valuesList;
    private boolean checked;
    private String jwh;
    private String ph;
    private String spid;

    public SaleItem() {
        // 63 is binary 111111, so all six mask bits are set and the item gets empty strings, false
        // and a new empty list; the null arguments are never read.
        this(null, null, null, null, false, null, 63, null);
    }

    public SaleItem(String title, String mJwh, String mPh, String mSpid, boolean checked, ArrayList<String> mValuesList) {
        super();
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(mJwh, "mJwh");
        Intrinsics.checkParameterIsNotNull(mPh, "mPh");
        Intrinsics.checkParameterIsNotNull(mSpid, "mSpid");
        Intrinsics.checkParameterIsNotNull(mValuesList, "mValuesList");
        this.title = title;
        this.checked = checked;
        // The list reference is stored as given, not copied, so the caller and this item share the
        // same list.
        this.valuesList = mValuesList;
        this.jwh = mJwh;
        this.ph = mPh;
        this.spid = mSpid;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public SaleItem(String title, String jwh, String ph, String spid, boolean checked, ArrayList valuesList, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 sets bits 2 and 4, so jwh and ph become empty strings while title,
        // spid, checked and valuesList come from the arguments.
        this((mask & 1) != 0 ? "" : title, (mask & 2) != 0 ? "" : jwh, (mask & 4) != 0 ? "" : ph, (mask & 8) != 0 ? "" : spid, (mask & 16) != 0 ? false : checked, (mask & 32) != 0 ? new ArrayList() : valuesList);
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final void setValuesList(ArrayList<String> valuesList) {
        Intrinsics.checkParameterIsNotNull(valuesList, "<set-?>");
        this.valuesList = valuesList;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final String getJwh() {
        return this.jwh;
    }

    public final void setJwh(String jwh) {
        Intrinsics.checkParameterIsNotNull(jwh, "<set-?>");
        this.jwh = jwh;
    }

    public final String getPh() {
        return this.ph;
    }

    public final void setPh(String ph) {
        Intrinsics.checkParameterIsNotNull(ph, "<set-?>");
        this.ph = ph;
    }

    public final String getSpid() {
        return this.spid;
    }

    public final void setSpid(String spid) {
        Intrinsics.checkParameterIsNotNull(spid, "<set-?>");
        this.spid = spid;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this item's values and
     * the count shown for it.
     */
    public final ArrayList<String> getValuesList() {
        return this.valuesList;
    }
}
