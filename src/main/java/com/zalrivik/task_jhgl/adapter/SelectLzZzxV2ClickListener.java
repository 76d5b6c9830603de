/*
 * Handles taps on a SelectLzZzxV2Adapter row. It forwards a tap only when the holder has an item
 * callback and the record is selected at the moment of the tap. It then calls invoke with the
 * record, the position from bind time, and 0.
 */
package com.zalrivik.task_jhgl.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.zalrivik.task_jhgl.bean.LzDetail;

final class SelectLzZzxV2ClickListener implements View.OnClickListener {
    final LzDetail item;
    final SelectLzZzxV2Adapter.SelectLzZzxV2ItemHolder holder;
    final LzDetail entity;
    final int position;

    SelectLzZzxV2ClickListener(LzDetail item, SelectLzZzxV2Adapter.SelectLzZzxV2ItemHolder holder, LzDetail entity, int position) {
        this.item = item;
        this.holder = holder;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The callback is fetched from the holder at click time, so one assigned after binding is
        // still reached.
        if (SelectLzZzxV2Adapter.SelectLzZzxV2ItemHolder.getOnItemClick(holder) != null) {
            // Taps on unselected rows are dropped without any feedback.
            if (item.isSelected()) {
                Function3 listener = SelectLzZzxV2Adapter.SelectLzZzxV2ItemHolder.getOnItemClick(holder);
                if (listener == null) {
                    Intrinsics.throwNpe();
                }
                listener.invoke(entity, position, 0);
            }
        }
    }
}
