/*
 * Declares onActivity(Activity) as its single void method.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityEventListener {

    void onActivity(Activity activity);
}
