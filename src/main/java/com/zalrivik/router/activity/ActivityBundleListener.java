/*
 * Callback taking an Activity and a Bundle, with no return value.
 */
package com.zalrivik.router.activity;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityBundleListener {

    void onActivity(Activity activity, Bundle bundle);
}
