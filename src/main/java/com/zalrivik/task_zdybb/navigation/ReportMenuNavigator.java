/*
 * Opens the report menu screen: when the router calls onActivity, it starts ZdyReportMenuActivity
 * from the given activity with no extras. A null activity throws before anything starts.
 */
package com.zalrivik.task_zdybb.navigation;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityExitListener;
import com.zalrivik.task_zdybb.ui.activity.ZdyReportMenuActivity;

public final class ReportMenuNavigator implements ActivityExitListener {
    @Override
    public void onActivity(Activity src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        src.startActivity(new Intent(src, ZdyReportMenuActivity.class));
    }

}
