/*
 * Callback interface whose only member is a void onActivity(Activity).
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityJumpListener {

    void onActivity(Activity activity);
}
