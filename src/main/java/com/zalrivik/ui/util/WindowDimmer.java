/*
 * Fades the given activity's whole window by setting its layout alpha, and restores full opacity
 * afterwards; dim() and undim() are meant to be used as a pair.
 */
package com.zalrivik.ui.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 窗体变暗
 */
public class WindowDimmer {
    private Activity activity;

    public WindowDimmer(Activity activity) {
        this.activity = activity;
    }

    public static WindowDimmer create(Activity activity) {
        return new WindowDimmer(activity);
    }

    public void dim() {
        Window window = this.activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // An alpha of 0.3 leaves the window 30% opaque. undim() sets it back to 1.0.
        params.alpha = 0.3F;
        window.setAttributes(params);
    }

    public void undim() {
        Window window = this.activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0F;
        window.setAttributes(params);
    }
}
