/*
 * Callback with exactly one method taking an Activity argument.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityPostStopListener {
    void onActivity(Activity activity);
}
