/*
 * Declares just one void method with an Activity parameter.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityExitListener {
    void onActivity(Activity activity);
}
