/*
 * Opens the rk.v2 ZhjjhActivity from the Activity passed by the router, using an explicit Intent
 * with no extras.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityPauseListener;
import com.zalrivik.task_agv.ui.activity.rk.v2.ZhjjhActivity;

public final class ZhjjhNavigator implements ActivityPauseListener {
    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, ZhjjhActivity.class);
        activity.startActivity(intent);
    }

}
