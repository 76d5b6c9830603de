/*
 * Router callback that opens PickingActivity from the given source activity and passes the
 * supplied id as the "id" intent extra for the opened screen to read.
 */
package com.zalrivik.task_dandan.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityTitleListener;
import com.zalrivik.task_dandan.ui.activity.PickingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PickingNavigator implements ActivityTitleListener {
    @Override
    public void onActivity(Activity src, String id) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        Intrinsics.checkParameterIsNotNull(id, "id");
        src.startActivity(new Intent(src, PickingActivity.class).putExtra("id", id));
    }
}
