/*
 * Copies a row checkbox's checked state into the task record bound to that row. It reads the box
 * through the holder's item view at click time, so it sees the state after the toggle.
 */
package com.alrabex.task_bhsj.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.alrabex.task_bhsj.R;
import com.alrabex.task_bhsj.model.TaskRecord;

import kotlin.jvm.internal.Intrinsics;

final class CheckBoxClickListener implements View.OnClickListener {
    final SearchAdapter.SearchViewHolder holder;
    final TaskRecord item;

    /**
     * Only the first record and the holder are kept. The remaining two arguments are not stored.
     */
    CheckBoxClickListener(TaskRecord taskRecord, SearchAdapter.SearchViewHolder searchViewHolder, TaskRecord taskRecord2, int i) {
        this.item = taskRecord;
        this.holder = searchViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TaskRecord taskRecord = this.item;
        View view2 = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view2, "itemView");
        CheckBox checkBox = (CheckBox) view2.findViewById(R.id.cb_bh);
        Intrinsics.checkExpressionValueIsNotNull((Object) checkBox, "itemView.cb_bh");
        // Uses the state after the click, so a tap that unchecks the box sets the record's enabled
        // flag to false.
        taskRecord.setEnabled(checkBox.isChecked());
    }
}
