/*
 * When the login router hands over an activity, opens the order manager's main screen, using that
 * activity both as the Intent's context and as the starter.
 */
package com.zalrivik.task_ddgl.router;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityLoginListener;
import com.zalrivik.task_ddgl.ui.activity.OrderManagerMainActivity;

public final class OrderManagerRouter implements ActivityLoginListener {

    @Override
    public void onActivity(Activity src) {
        src.startActivity(new Intent(src, OrderManagerMainActivity.class));
    }

}
