/*
 * Declares onActivity(Activity) and nothing else; it fits a lambda.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityShowListener {
    void onActivity(Activity activity);
}
