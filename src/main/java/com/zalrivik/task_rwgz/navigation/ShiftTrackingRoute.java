/*
 * Starts ShiftTrackingActivity from the given activity, acting as the router's
 * ActivityInteractionListener; a null source fails the Kotlin parameter check before launching.
 */
package com.zalrivik.task_rwgz.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityInteractionListener;
import com.zalrivik.task_rwgz.ui.activity.ShiftTrackingActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ShiftTrackingRoute implements ActivityInteractionListener {

    @Override
    public void onActivity(Activity source) {
        Intrinsics.checkParameterIsNotNull(source, "src");
        source.startActivity(new Intent(source, ShiftTrackingActivity.class));
    }

}
