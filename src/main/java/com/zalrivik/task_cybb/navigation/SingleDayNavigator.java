/*
 * Opens SingleDayActivity from the activity passed to onActivity by building an explicit intent on
 * it; a null source fails the Kotlin parameter check before any intent is created.
 */
package com.zalrivik.task_cybb.navigation;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityLogoutListener;
import com.zalrivik.task_cybb.ui.activity.SingleDayActivity;

/**
 * Navigator: 跳转日单页.
 */
public final class SingleDayNavigator implements ActivityLogoutListener {
    public SingleDayNavigator() {
    }

    @Override
    public void onActivity(Activity src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        src.startActivity(new Intent(src, SingleDayActivity.class));
    }
}
