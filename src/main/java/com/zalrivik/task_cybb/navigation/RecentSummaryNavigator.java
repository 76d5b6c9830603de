/*
 * Opens RecentSummaryActivity from the activity handed to onActivity using an explicit intent
 * built on that activity; a null source fails the Kotlin parameter check before startActivity.
 */
package com.zalrivik.task_cybb.navigation;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityTabListener;
import com.zalrivik.task_cybb.ui.activity.RecentSummaryActivity;

/**
 * Navigator: 跳转近期汇总页.
 */
public final class RecentSummaryNavigator implements ActivityTabListener {
    public RecentSummaryNavigator() {
    }

    @Override
    public void onActivity(Activity src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        src.startActivity(new Intent(src, RecentSummaryActivity.class));
    }
}
