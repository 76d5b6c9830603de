/*
 * Whether the app may use the camera now (runtime permission CAMERA granted).
 */
package com.zalrivik.basics.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.zalrivik.basics.AppConfig;

public final class PermissionChecker {
    public final boolean isGranted() {
        return ContextCompat.checkSelfPermission(AppConfig.getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }
}
