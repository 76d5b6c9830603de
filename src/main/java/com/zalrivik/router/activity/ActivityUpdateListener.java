/*
 * Declares a single callback accepting an Activity and returning void.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityUpdateListener {

    void onActivity(Activity activity);
}
