/*
 * Opens WorkBenchActivity through an explicit Intent with no extras whenever the router calls this
 * listener.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityCreateListener;
import com.zalrivik.task_agv.ui.activity.agv_helper.WorkBenchActivity;

public final class WorkBenchNavigator implements ActivityCreateListener {
    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, WorkBenchActivity.class);
        // Launching from an Activity context means no new-task flag is required.
        activity.startActivity(intent);
    }
}
