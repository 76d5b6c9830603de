/*
 * Starts ScrollingActivity on top of the activity handed to onActivity, using an explicit intent
 * with no extras attached.
 */
package com.zalrivik.task_dzbq.route;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityRefreshListener;
import com.zalrivik.task_dzbq.ui.activity.ScrollingActivity;

public final class ScrollingNavigator implements ActivityRefreshListener {
    @Override
    public void onActivity(Activity src) {
        src.startActivity(new Intent(src, ScrollingActivity.class));
    }
}
