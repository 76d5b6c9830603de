/*
 * Opens StaffActivity from the source activity passed to onActivity with an explicit intent; the
 * Kotlin check on src throws for null, so nothing starts without a caller.
 */
package com.zalrivik.task_cybb.navigation;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityPostResumeListener;
import com.zalrivik.task_cybb.ui.activity.StaffActivity;

/**
 * Navigator: 跳转员工页.
 */
public final class StaffNavigator implements ActivityPostResumeListener {
    public StaffNavigator() {
    }

    @Override
    public void onActivity(Activity src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        src.startActivity(new Intent(src, StaffActivity.class));
    }
}
