/*
 * onActivity launches NoStartTaskActivity through an explicit intent whose context is src; no
 * fields are kept, so each call behaves identically.
 */
package com.zalrivik.task_duodan_picking.navigation;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityBackPressListener;
import com.zalrivik.task_duodan_picking.ui.activity.NoStartTaskActivity;

public final class NoStartTaskNavigator implements ActivityBackPressListener {
    @Override
    public void onActivity(Activity src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        src.startActivity(new Intent(src, NoStartTaskActivity.class));
    }
}
