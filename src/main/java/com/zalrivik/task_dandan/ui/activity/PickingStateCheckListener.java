/*
 * Shared stateless checkbox listener that stores the inverse of the checked state: checking the
 * box saves false for showing picking task state, and unchecking saves true.
 */
package com.zalrivik.task_dandan.ui.activity;

import android.widget.CompoundButton;

import com.zalrivik.basics.utils.UserPrefs;

final class StateActivity$a implements CompoundButton.OnCheckedChangeListener {
    public static final StateActivity$a INSTANCE = new StateActivity$a();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        new UserPrefs().setShowPickingTaskState(!z);
    }
}
