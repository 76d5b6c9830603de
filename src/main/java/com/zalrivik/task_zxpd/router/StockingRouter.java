/*
 * As the ActivityHideListener callback, starts StockingActivity from the given activity with an
 * explicit intent that carries no extras.
 */
package com.zalrivik.task_zxpd.router;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityHideListener;
import com.zalrivik.task_zxpd.ui.activity.StockingActivity;

/**
 * Opens the stocking screen.
 */
public final class StockingRouter implements ActivityHideListener {

    @Override
    public void onActivity(Activity src) {
        Intrinsics.checkParameterIsNotNull(src, "src");

        src.startActivity(new Intent(src, StockingActivity.class));
    }
}
