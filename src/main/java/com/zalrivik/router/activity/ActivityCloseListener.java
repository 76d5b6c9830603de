/*
 * Single void onActivity method; the Activity is its sole input.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityCloseListener {

    void onActivity(Activity activity);
}
