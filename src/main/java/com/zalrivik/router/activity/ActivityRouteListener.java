/*
 * One-method contract: receive an Activity, return nothing.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityRouteListener {
    void onActivity(Activity activity);
}
