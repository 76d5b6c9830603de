/*
 * Single void callback whose one parameter is an Activity.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityFocusListener {
    void onActivity(Activity activity);
}
