/*
 * One-method callback: onActivity is given an Activity and returns nothing.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityRefreshListener {
    void onActivity(Activity activity);
}
