/*
 * Single-method interface; onActivity receives the Activity and returns void.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityPreStartListener {
    void onActivity(Activity activity);
}
