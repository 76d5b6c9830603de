/*
 * Starts OrderTracingActivity from the given activity, acting as the router's
 * ActivityPreStartListener; a null source fails the Kotlin parameter check before any intent is
 * built.
 */
package com.zalrivik.task_rwgz.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityPreStartListener;
import com.zalrivik.task_rwgz.ui.activity.OrderTracingActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * 订单跟踪接口
 *
 */
public final class OrderTracingPreStartRoute implements ActivityPreStartListener {

    @Override
    public void onActivity(Activity source) {
        Intrinsics.checkParameterIsNotNull(source, "src");
        source.startActivity(new Intent(source, OrderTracingActivity.class));
    }

}
