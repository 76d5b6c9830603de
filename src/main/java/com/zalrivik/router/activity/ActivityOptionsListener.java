/*
 * Callback contract: one method, one Activity parameter, no result.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityOptionsListener {
    void onActivity(Activity activity);
}
