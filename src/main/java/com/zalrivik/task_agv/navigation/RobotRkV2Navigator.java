/*
 * Starts RobotRkActivity (整货上架; the rk package's robot put-away screen, named RobotRkV2Activity
 * here before) from the supplied Activity; the Intent names the class directly and carries no data.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityResumeListener;
import com.zalrivik.task_agv.ui.activity.rk.RobotRkActivity;

public final class RobotRkV2Navigator implements ActivityResumeListener {
    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, RobotRkActivity.class);
        activity.startActivity(intent);
    }

}
