/*
 * Single-method callback: onActivity gets an Activity and returns nothing.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityCreateListener {
    void onActivity(Activity activity);
}
