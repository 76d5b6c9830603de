/*
 * Holds one filter input: its key, its current value, a hint, the TextView and Spinner that
 * display it, and the OptionItem choices the spinner can offer. The string fields and the options
 * list start empty and their setters reject null through Intrinsics, so getters on them never
 * return null. label and spinner have no such check and stay null until set, so callers must test
 * them before use.
 */
package com.zalrivik.task_zdybb.model;

import kotlin.jvm.internal.Intrinsics;

import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public final class FilterField {
    private String key = "";
    private String value = "";
    private String hint = "";
    private TextView label;
    private Spinner spinner;
    /**
     * getOptions returns this same list, so callers can add choices in place; setOptions replaces
     * the reference instead.
     */
    private ArrayList<OptionItem> options = new ArrayList();

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        Intrinsics.checkParameterIsNotNull(key, "<set-?>");
        this.key = key;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.value = value;
    }

    public final String getHint() {
        return this.hint;
    }

    public final void setHint(String hint) {
        Intrinsics.checkParameterIsNotNull(hint, "<set-?>");
        this.hint = hint;
    }

    public final TextView getLabel() {
        return this.label;
    }

    public final void setLabel(TextView label) {
        this.label = label;
    }

    public final Spinner getSpinner() {
        return this.spinner;
    }

    public final void setSpinner(Spinner spinner) {
        this.spinner = spinner;
    }

    public final ArrayList<OptionItem> getOptions() {
        return this.options;
    }

    public final void setOptions(ArrayList<OptionItem> options) {
        Intrinsics.checkParameterIsNotNull(options, "<set-?>");
        this.options = options;
    }
}
