/*
 * Opens the zjjh package's ZjjhWorkBenchActivity from the given Activity using an explicit Intent
 * with no extras or flags.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityStartListener;
import com.zalrivik.task_agv.ui.activity.zjjh.ZjjhWorkBenchActivity;

public final class ZjjhWorkBenchNavigator implements ActivityStartListener {
    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, ZjjhWorkBenchActivity.class);
        activity.startActivity(intent);
    }

}
