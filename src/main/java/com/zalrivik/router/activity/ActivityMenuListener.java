/*
 * Single void onActivity method; the Activity is its only input.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityMenuListener {
    void onActivity(Activity activity);
}
