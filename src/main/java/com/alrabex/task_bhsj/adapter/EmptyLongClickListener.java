/*
 * Long-click listener that returns true, so long presses are marked handled and nothing else
 * responds to them.
 */
package com.alrabex.task_bhsj.adapter;

import android.view.View;

final class EmptyLongClickListener implements View.OnLongClickListener {
    public static final EmptyLongClickListener INSTANCE = new EmptyLongClickListener();

    EmptyLongClickListener() {
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Returning true consumes the long press, so no further long-click handling runs for the
        // view.
        return true;
    }
}
