/*
 * Single-method callback; an Activity is the sole argument it gets.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityDispatchListener {
    void onActivity(Activity activity);
}
