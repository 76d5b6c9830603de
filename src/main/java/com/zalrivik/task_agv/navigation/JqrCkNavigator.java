/*
 * Launches the robot package's JqrCkActivity from the supplied Activity using an explicit Intent
 * without extras or flags.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityJumpListener;
import com.zalrivik.task_agv.ui.activity.robot.JqrCkActivity;

public final class JqrCkNavigator implements ActivityJumpListener {
    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, JqrCkActivity.class);
        activity.startActivity(intent);
    }

}
