/*
 * Click listener with an empty body, shared as a single instance so rows can take a tap without
 * acting on it.
 */
package com.alrabex.task_bhsj.adapter;

import android.view.View;

/**
 * Being stateless, this one shared instance can be set on any number of rows.
 */
final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    EmptyClickListener() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
