/*
 * One abstract method accepting an Activity, with no return value.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityInitListener {
    void onActivity(Activity activity);
}
