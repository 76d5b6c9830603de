/*
 * Single abstract onActivity method receiving only an Activity.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityAttachListener {
    void onActivity(Activity activity);
}
