/* Opens the scan screen for a result, as ScanLauncher.startScan does. */
package com.pdazxing;

import android.app.Activity;

public final class ScanUtils {
    private ScanUtils() {
    }

    public static void startScan(Activity activity) {
        ScanLauncher.startScan(activity);
    }
}
