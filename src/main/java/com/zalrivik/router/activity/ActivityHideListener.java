/*
 * Callback interface with a single Activity-taking void method.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityHideListener {
    void onActivity(Activity activity);
}
