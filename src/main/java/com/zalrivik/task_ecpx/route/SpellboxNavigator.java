/*
 * Starts SpellboxActivity from the activity handed in by the router callback, using that activity
 * as the intent's context.
 */
package com.zalrivik.task_ecpx.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityLoadListener;
import com.zalrivik.task_ecpx.ui.activity.SpellboxActivity;

public final class SpellboxNavigator implements ActivityLoadListener {
    @Override
    public void onActivity(Activity src) {
        src.startActivity(new Intent(src, SpellboxActivity.class));
    }
}
