/*
 * One-method callback taking an Activity and producing no value.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityEnterListener {
    void onActivity(Activity activity);
}
