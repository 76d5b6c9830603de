/*
 * Starts ReplenishmentTrackingActivity from the given activity, acting as the router's
 * ActivityRouteListener; a null source fails the Kotlin parameter check before any intent is
 * built.
 */
package com.zalrivik.task_rwgz.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityRouteListener;
import com.zalrivik.task_rwgz.ui.activity.ReplenishmentTrackingActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ReplenishmentTrackingRoute implements ActivityRouteListener {

    @Override
    public void onActivity(Activity source) {
        Intrinsics.checkParameterIsNotNull(source, "src");
        source.startActivity(new Intent(source, ReplenishmentTrackingActivity.class));
    }
}
