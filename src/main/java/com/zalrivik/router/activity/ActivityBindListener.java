/*
 * Declares only a void onActivity method taking an Activity.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityBindListener {
    void onActivity(Activity activity);
}
