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
    CheckBoxClickListener(TaskRecord record, SearchAdapter.SearchViewHolder holder, TaskRecord boundRecord, int position) {
        this.item = record;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TaskRecord record = this.item;
        View itemView = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.cb_bh);
        Intrinsics.checkExpressionValueIsNotNull(checkBox, "itemView.cb_bh");
        // Uses the state after the click, so a tap that unchecks the box sets the record's enabled
        // flag to false.
        record.setEnabled(checkBox.isChecked());
    }
}
