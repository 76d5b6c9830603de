/*
 * Opens the cgsj.v2 BhSjWorkBenchActivity, a different class from the bhsj one with the same
 * simple name, via an explicit Intent.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityCloseListener;
import com.zalrivik.task_agv.ui.activity.cgsj.v2.BhSjWorkBenchActivity;

public final class BhSjV2WorkBenchNavigator implements ActivityCloseListener {
    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, BhSjWorkBenchActivity.class);
        activity.startActivity(intent);
    }

}
