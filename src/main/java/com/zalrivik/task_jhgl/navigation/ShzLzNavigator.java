/*
 * Opens the ShzLzActivity screen whenever the router reports that an activity has been created,
 * starting it from that source activity with an explicit intent.
 */
package com.zalrivik.task_jhgl.navigation;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityPostCreateListener;
import com.zalrivik.task_jhgl.ui.activity.ShzLzActivity;

public final class ShzLzNavigator implements ActivityPostCreateListener {
    @Override
    public void onActivity(Activity src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        src.startActivity(new Intent(src, ShzLzActivity.class));
    }
}
