/*
 * Starts AutomaticOutgoingActivity from the Activity the router passes in, using a bare explicit
 * Intent; the calling Activity is not finished afterwards.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityContentListener;
import com.zalrivik.task_agv.ui.activity.AutomaticOutgoingActivity;

public final class AutomaticOutgoingNavigator implements ActivityContentListener {
    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, AutomaticOutgoingActivity.class);
        activity.startActivity(intent);
    }
}
