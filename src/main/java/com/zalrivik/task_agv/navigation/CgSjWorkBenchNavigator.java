/*
 * Starts CgSjWorkBenchActivity from the Activity handed in by the router; the calling Activity is
 * not finished here.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityOpenListener;
import com.zalrivik.task_agv.ui.activity.cgsj.CgSjWorkBenchActivity;

public final class CgSjWorkBenchNavigator implements ActivityOpenListener {
    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, CgSjWorkBenchActivity.class);
        activity.startActivity(intent);
    }

}
