/*
 * Callback taking an Activity and an int request code, returning void.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityResultListener {
    void onActivity(Activity activity, int requestCode);
}
