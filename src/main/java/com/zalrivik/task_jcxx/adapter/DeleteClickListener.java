/*
 * Handles row taps. Only for entries whose isDel is true does it look up the holder's callback and
 * call it with the entry, the position captured at bind time, and a constant 0.
 */
package com.zalrivik.task_jcxx.adapter;

import android.view.View;

import com.zalrivik.task_jcxx.model.AddressInfo;

import kotlin.jvm.functions.Function3;

final class DeleteClickListener implements View.OnClickListener {
    final AddressInfo item;
    final int position;
    final ZzxAdapter.CodeViewHolder holder;
    final AddressInfo obj;

    DeleteClickListener(AddressInfo item, ZzxAdapter.CodeViewHolder holder, AddressInfo obj, int position) {
        this.item = item;
        this.holder = holder;
        this.obj = obj;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Taps on rows not marked isDel do nothing.
        if (this.item.isDel()) {
            Function3 deleteCallback = ZzxAdapter.CodeViewHolder.getDeleteCallback(this.holder);
            if (deleteCallback != null) {
                deleteCallback.invoke(this.obj, Integer.valueOf(this.position), Integer.valueOf(0));
            }
        }
    }
}
