/*
 * Callback with one abstract method taking an Activity argument.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityErrorListener {
    void onActivity(Activity activity);
}
