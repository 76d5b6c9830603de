/*
 * Starts YsglMainActivity from the activity passed to onActivity, using a plain explicit intent
 * with no extras.
 */
package com.zalrivik.task_ysgl.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityPostStopListener;
import com.zalrivik.task_ysgl.ui.activity.YsglMainActivity;

/**
 * desc:导航启动器
 */
public final class YsglNavigator implements ActivityPostStopListener {

    @Override
    public void onActivity(Activity src) {
        Intent intent = new Intent(src, YsglMainActivity.class);
        src.startActivity(intent);
    }

}
