/*
 * Declares just onActivity, taking an Activity and returning void.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivitySaveStateListener {
    void onActivity(Activity activity);
}
