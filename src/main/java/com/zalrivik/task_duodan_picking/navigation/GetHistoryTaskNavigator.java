/*
 * onActivity starts GetHistoryTaskActivity through an explicit intent whose context is src; the
 * class keeps no fields, so every call behaves the same way.
 */
package com.zalrivik.task_duodan_picking.navigation;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityPermissionListener;
import com.zalrivik.task_duodan_picking.ui.activity.GetHistoryTaskActivity;

public final class GetHistoryTaskNavigator implements ActivityPermissionListener {
    @Override
    public void onActivity(Activity src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        src.startActivity(new Intent(src, GetHistoryTaskActivity.class));
    }
}
