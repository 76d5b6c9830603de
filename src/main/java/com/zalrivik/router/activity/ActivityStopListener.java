/*
 * One-method interface: an Activity goes in, nothing comes back.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityStopListener {
    void onActivity(Activity activity);
}
