/*
 * Starts RobotRkV2Activity from the supplied Activity; the Intent names the class directly and
 * carries no data.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityResumeListener;
import com.zalrivik.task_agv.ui.activity.rk.RobotRkV2Activity;

public final class RobotRkV2Navigator implements ActivityResumeListener {
    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, RobotRkV2Activity.class);
        activity.startActivity(intent);
    }

}
