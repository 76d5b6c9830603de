/*
 * An ActivitySaveStateListener whose onActivity starts JwMaintainActivity from the given activity,
 * using an explicit Intent with no extras or flags; src itself is not finished here.
 */
package com.zalrivik.task_jwdj.navigation;

import com.zalrivik.router.activity.ActivitySaveStateListener;
import com.zalrivik.task_jwdj.ui.activity.JwMaintainActivity;

import android.app.Activity;
import android.content.Intent;

/**
 * <pre>
 *     desc   : 打开 JwMaintainActivity
 * </pre>
 */
public final class JwMaintainNavigator implements ActivitySaveStateListener {

    @Override
    public void onActivity(Activity src) {
        src.startActivity(new Intent(src, JwMaintainActivity.class));
    }
}
