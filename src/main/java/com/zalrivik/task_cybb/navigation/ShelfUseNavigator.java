/*
 * Opens ShelfUseActivity from the source activity given to onActivity through an explicit intent;
 * the Kotlin null check on src runs first, so a null caller throws instead of navigating.
 */
package com.zalrivik.task_cybb.navigation;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivitySwitchListener;
import com.zalrivik.task_cybb.ui.activity.ShelfUseActivity;

/**
 * Navigator: 跳转货位占用页.
 */
public final class ShelfUseNavigator implements ActivitySwitchListener {
    public ShelfUseNavigator() {
    }

    @Override
    public void onActivity(Activity src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        src.startActivity(new Intent(src, ShelfUseActivity.class));
    }
}
