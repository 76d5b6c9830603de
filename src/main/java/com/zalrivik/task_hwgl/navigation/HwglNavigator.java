/*
 * Opens this module's main screen from whatever activity is passed to onActivity.
 */
package com.zalrivik.task_hwgl.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityMessageListener;
import com.zalrivik.task_hwgl.ui.activity.HwglMainActivity;

/**
 * 业务模块[com.zalrivik.task_hwgl]导航
 */
public final class HwglNavigator implements ActivityMessageListener {

    /**
     * 业务模块[task_hwgl]入口
     */
    @Override
    public void onActivity(Activity src) {
        // Explicit intent built from the caller's context; no extras or flags are added.
        src.startActivity(new Intent(src, HwglMainActivity.class));
    }
}
