/*
 * Single callback method; implementers receive the Activity, return nothing.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityContentListener {
    void onActivity(Activity activity);
}
