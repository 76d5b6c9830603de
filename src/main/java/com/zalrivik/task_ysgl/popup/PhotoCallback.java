/*
 * Receives PhotoSaver's bitmap and written file; either may be null.
 */
package com.zalrivik.task_ysgl.popup;

import android.graphics.Bitmap;

import java.io.File;

public interface PhotoCallback {
    void onBitmapSaved(Bitmap bitmap, File file);
}
