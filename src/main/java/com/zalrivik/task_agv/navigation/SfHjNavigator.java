/*
 * Launches the agv_helper package's SfHjActivity from the Activity the router supplies, with a
 * plain explicit Intent.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityLaunchListener;
import com.zalrivik.task_agv.ui.activity.agv_helper.SfHjActivity;

public final class SfHjNavigator implements ActivityLaunchListener {
    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, SfHjActivity.class);
        activity.startActivity(intent);
    }

}
