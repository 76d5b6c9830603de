/*
 * Single-method interface receiving an Activity, returning no value.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivitySwitchListener {

    void onActivity(Activity activity);
}
