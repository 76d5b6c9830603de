/*
 * Callback contract with a single void method receiving an Activity.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityResumeListener {
    void onActivity(Activity activity);
}
