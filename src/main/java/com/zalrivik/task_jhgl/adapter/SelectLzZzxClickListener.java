/*
 * Handles taps on a SelectLzZzxAdapter row. It forwards a tap only when the holder has an item
 * callback and the record is selected. It calls the callback's invoke with the record, the
 * position captured at bind time, and 0.
 */
package com.zalrivik.task_jhgl.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.zalrivik.task_jhgl.bean.LzDetail;

final class SelectLzZzxClickListener implements View.OnClickListener {
    final LzDetail item;
    final SelectLzZzxAdapter.SelectLzZzxItemHolder holder;
    final LzDetail entity;
    final int position;

    SelectLzZzxClickListener(LzDetail item, SelectLzZzxAdapter.SelectLzZzxItemHolder holder, LzDetail entity, int position) {
        this.item = item;
        this.holder = holder;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The callback is looked up at click time rather than at bind, so a callback set after
        // binding still receives taps.
        if (SelectLzZzxAdapter.SelectLzZzxItemHolder.getOnItemClick(holder) != null) {
            // isSelected is read when the tap happens, so a tap on an unselected row does nothing
            // at all.
            if (item.isSelected()) {
                Function3 listener = SelectLzZzxAdapter.SelectLzZzxItemHolder.getOnItemClick(holder);
                if (listener == null) {
                    Intrinsics.throwNpe();
                }
                listener.invoke(entity, position, 0);
            }
        }
    }
}
