/*
 * Camera permission check of the photo screen: true when the camera and storage permissions are
 * granted; otherwise asks for them (the answer comes back under requestCode) and returns false.
 */
package com.zalrivik.task_ysgl.popup;

import android.Manifest;
import android.app.Activity;

import com.zalrivik.basics.utils.PermissionHelper;

public final class PermissionUtils {
    public static boolean checkPermission(Activity activity, int requestCode) {
        return new PermissionHelper().requestPermissions(activity, requestCode,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
