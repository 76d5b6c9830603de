/*
 * Single-method callback; its only argument is the Activity passed.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityConfigListener {
    void onActivity(Activity activity);
}
