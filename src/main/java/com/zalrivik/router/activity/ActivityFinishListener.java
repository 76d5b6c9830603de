/*
 * One void callback receiving only an Activity instance.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityFinishListener {
    void onActivity(Activity activity);
}
