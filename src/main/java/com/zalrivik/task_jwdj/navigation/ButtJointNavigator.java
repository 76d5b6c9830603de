/*
 * An ActivityStopListener whose onActivity starts ButtJointActivity from the given activity, using
 * an explicit Intent with no extras or flags.
 */
package com.zalrivik.task_jwdj.navigation;

import com.zalrivik.router.activity.ActivityStopListener;
import com.zalrivik.task_jwdj.ui.activity.ButtJointActivity;

import android.app.Activity;
import android.content.Intent;

/**
 * <pre>
 *     desc   : 打开架位对接界面
 * </pre>
 */
public final class ButtJointNavigator implements ActivityStopListener {

    @Override
    public void onActivity(Activity src) {
        src.startActivity(new Intent(src, ButtJointActivity.class));
    }
}
