/*
 * Declares a single method onActivity that takes an Activity.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityRestartListener {
    void onActivity(Activity activity);
}
