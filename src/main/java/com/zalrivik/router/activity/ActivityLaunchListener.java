/*
 * Void onActivity(Activity) is the only member declared here.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityLaunchListener {
    void onActivity(Activity activity);
}
