/*
 * Starts CheckDeskActivity on top of the activity handed to onActivity, using an explicit intent
 * that carries no extras.
 */
package com.zalrivik.task_dzbq.route;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityEventListener;
import com.zalrivik.task_dzbq.ui.activity.CheckDeskActivity;

public final class CheckDeskNavigator implements ActivityEventListener {
    @Override
    public void onActivity(Activity src) {
        src.startActivity(new Intent(src, CheckDeskActivity.class));
    }
}
