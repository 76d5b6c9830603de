/*
 * Mirrors every change to a location field into one SplitItem's location code, firing on each
 * keystroke in onTextChanged, so the item always holds the field's current text; the before and
 * after hooks only check their argument.
 */
package com.zalrivik.task_hwgl.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalrivik.task_hwgl.model.SplitItem;

public final class ItemTextWatcher implements TextWatcher {
    final SplitItem item;

    ItemTextWatcher(SplitItem item) {
        this.item = item;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Intrinsics.checkParameterIsNotNull(s, "s");
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Intrinsics.checkParameterIsNotNull(s, "s");
        this.item.setLocationCode(s.toString());
    }

    public void afterTextChanged(Editable s) {
        Intrinsics.checkParameterIsNotNull(s, "s");
    }
}
