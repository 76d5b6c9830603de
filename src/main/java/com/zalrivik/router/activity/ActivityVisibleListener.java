/*
 * One void method, onActivity, whose single parameter is an Activity.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityVisibleListener {
    void onActivity(Activity activity);
}
