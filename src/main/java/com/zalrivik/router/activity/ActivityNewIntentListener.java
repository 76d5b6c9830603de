/*
 * Callback with one method receiving an Activity, returning no value.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityNewIntentListener {
    void onActivity(Activity activity);
}
