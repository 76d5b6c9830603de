/*
 * Router callback that opens AutomaticWarehouseActivity from the given Activity through an
 * explicit Intent, without finishing the caller.
 */
package com.zalrivik.task_agv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityEnterListener;
import com.zalrivik.task_agv.ui.activity.AutomaticWarehouseActivity;

public final class AutomaticWarehouseNavigator implements ActivityEnterListener {
    @Override
    public void onActivity(Activity activity) {
        Intent intent = new Intent(activity, AutomaticWarehouseActivity.class);
        activity.startActivity(intent);
    }

}
