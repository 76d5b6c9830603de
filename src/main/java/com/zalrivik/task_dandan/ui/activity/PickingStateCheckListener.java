/*
 * Shared stateless checkbox listener that stores the inverse of the checked state: checking the
 * box saves false for showing picking task state, and unchecking saves true.
 */
package com.zalrivik.task_dandan.ui.activity;

import android.widget.CompoundButton;

import com.zalrivik.basics.utils.UserPrefs;

final class PickingStateCheckListener implements CompoundButton.OnCheckedChangeListener {
    public static final PickingStateCheckListener INSTANCE = new PickingStateCheckListener();

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        new UserPrefs().setShowPickingTaskState(!isChecked);
    }
}
