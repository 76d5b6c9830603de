/*
 * Callback taking an Activity plus url and title strings, returning void.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityNavigateListener {
    void onActivity(Activity activity, String url, String title);
}
