/*
 * Starts JobTrackingActivity from the passed Activity; no extras are attached, so the new screen
 * receives no input from here.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityShowListener;
import com.zalrivik.task_agv.ui.activity.JobTrackingActivity;

public final class JobTrackingNavigator implements ActivityShowListener {
    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, JobTrackingActivity.class);
        activity.startActivity(intent);
    }

}
