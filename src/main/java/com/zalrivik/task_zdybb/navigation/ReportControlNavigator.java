/*
 * Opens the report control screen for one menu entry by starting ZdyReportControlActivity from the
 * given activity. The id and name travel as the "menuid" and "menuname" extras, so the receiving
 * screen must read those exact keys.
 */
package com.zalrivik.task_zdybb.navigation;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityNavigateListener;
import com.zalrivik.task_zdybb.ui.activity.ZdyReportControlActivity;

public final class ReportControlNavigator implements ActivityNavigateListener {
    @Override
    public void onActivity(Activity src, String id, String name) {
        // All three arguments are checked first, so a null throws before any activity starts.
        Intrinsics.checkParameterIsNotNull(src, "src");
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        src.startActivity(new Intent(src, ZdyReportControlActivity.class)
                .putExtra("menuid", id)
                .putExtra("menuname", name));
    }
}
