/*
 * Router callback that starts the rk.v3 JqrsjSjWorkBenchActivity from the given Activity; no data
 * is passed to the new screen.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityReturnListener;
import com.zalrivik.task_agv.ui.activity.rk.v3.JqrsjSjWorkBenchActivity;

public final class JqrsjSjWorkBenchNavigator implements ActivityReturnListener {
    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, JqrsjSjWorkBenchActivity.class);
        activity.startActivity(intent);
    }

}
