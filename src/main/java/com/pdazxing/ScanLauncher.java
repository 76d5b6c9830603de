/*
 * Opens the scan screen for a result. The scanned text comes back to the caller's
 * onActivityResult as the String extra "result"; the default request code is 110.
 */
package com.pdazxing;

import android.app.Activity;
import android.content.Intent;

public final class ScanLauncher {
    public static final int REQUEST_CODE = 110;

    private ScanLauncher() {
    }

    public static void startScan(Activity activity) {
        startScan(activity, REQUEST_CODE);
    }

    public static void startScan(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, Sao1SaoActivity.class), requestCode);
    }

    public static void launch(Activity activity) {
        startScan(activity);
    }

    public static void start(Activity activity) {
        startScan(activity);
    }
}
