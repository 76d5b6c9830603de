/*
 * Router callback that opens the bhsj package's BhSjWorkBenchActivity from the given Activity with
 * an explicit Intent and no extras.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityUpdateListener;
import com.zalrivik.task_agv.ui.activity.bhsj.BhSjWorkBenchActivity;

public final class BhSjWorkBenchNavigator implements ActivityUpdateListener {

    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, BhSjWorkBenchActivity.class);
        activity.startActivity(intent);
    }
}
