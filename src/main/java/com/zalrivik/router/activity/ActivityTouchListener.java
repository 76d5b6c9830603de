/*
 * Single abstract method; callers pass an Activity, nothing returned.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityTouchListener {
    void onActivity(Activity activity);
}
