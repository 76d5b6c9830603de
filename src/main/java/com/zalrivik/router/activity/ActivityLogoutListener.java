/*
 * Declares a lone callback that takes an Activity and returns void.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityLogoutListener {
    void onActivity(Activity activity);
}
