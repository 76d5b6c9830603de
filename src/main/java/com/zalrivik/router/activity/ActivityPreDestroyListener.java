/*
 * Declares a single void method accepting one Activity.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityPreDestroyListener {
    void onActivity(Activity activity);
}
