/*
 * Callback receiving an Activity together with a Bundle, returning void.
 */
package com.zalrivik.router.activity;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityCreateWithBundleListener {
    void onActivity(Activity activity, Bundle bundle);
}
