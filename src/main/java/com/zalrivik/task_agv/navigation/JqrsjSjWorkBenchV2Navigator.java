/*
 * Starts the same rk.v3 JqrsjSjWorkBenchActivity as JqrsjSjWorkBenchNavigator, but implements
 * ActivityDestroyListener instead of ActivityReturnListener.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityDestroyListener;
import com.zalrivik.task_agv.ui.activity.rk.v3.JqrsjSjWorkBenchActivity;

public final class JqrsjSjWorkBenchV2Navigator implements ActivityDestroyListener {
    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, JqrsjSjWorkBenchActivity.class);
        activity.startActivity(intent);
    }

}
