/*
 * Copies each edit of the ph field into the bean it was made for.
 */
package com.zalrivik.task_shou_yan_yang.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalrivik.task_shou_yan_yang.state.RejectionBean;

public final class RejectionPhWatcher implements TextWatcher {
    /**
     * This is the same bean object as in the adapter's row, so writes here show up wherever that
     * bean is held.
     */
    final RejectionBean bean;

    RejectionPhWatcher(RejectionBean bean) {
        this.bean = bean;
    }

    public void afterTextChanged(Editable editable) {
        Intrinsics.checkParameterIsNotNull(editable, "editable");
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Intrinsics.checkParameterIsNotNull(charSequence, "charSequence");
    }

    /**
     * Called on every change with the whole current text, so the bean always holds the full field
     * contents, not just the change. The before and after callbacks only check for null.
     */
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Intrinsics.checkParameterIsNotNull(charSequence, "charSequence");
        bean.setPh(charSequence.toString());
    }
}
