/*
 * Starts the system camera and crop activities for an Activity and builds timestamped image file
 * names. takePhoto writes the capture into a caller-supplied file under request code 1. cropImage
 * asks for a square 300×300 crop returned inside the result intent under request code 17. The
 * caller matches these codes in onActivityResult and reads the crop code through
 * getCropRequestCode. Launch failures are caught and shown as a short toast rather than thrown.
 */
package com.zalrivik.task_ysgl.popup;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.utils.PermissionChecker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PhotoHelper {
    public final void cropImage(Activity activity, Uri uri) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "image/*");
            // 开启剪裁
            intent.putExtra("crop", "true");
            // 剪裁比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // 输出图片大小
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            // 是否返回结果
            intent.putExtra("return-data", true);
            intent.putExtra("noFaceDetection", true);
            activity.startActivityForResult(intent, cropRequestCode);
        } catch (Exception e) {
            Toast.makeText(AppConfig.INSTANCE.getContext(), "裁剪失败", Toast.LENGTH_SHORT).show();
            Log.e("XU", e.toString());
        }
    }

    public final void takePhoto(File file, Activity activity) {
        Intrinsics.checkParameterIsNotNull(file, "path");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        try {
            // Without permission the method returns without launching anything or telling the
            // user.
            boolean granted = new PermissionChecker().isGranted();
            if (granted) {
                //利用系统自带的相机应用:拍照
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                Uri uri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(AppConfig.INSTANCE.getContext(), "com.shikong.pda.pdaproject.fileprovider", file);
                }
                intent.putExtra("output", uri);
                activity.startActivityForResult(intent, cameraRequestCode);
            }
        } catch (Exception e) {
            Toast.makeText(AppConfig.INSTANCE.getContext(), "拍照异常", Toast.LENGTH_SHORT).show();
        }
    }

    public final String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so names take the shape IMG_yyyyMMdd_HHmmss.jpg, 23
        // characters; two calls within the same second return the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String format = dateFormat.format(date);
        return format + ".jpg";
    }

    private final int cameraRequestCode = 1;

    private final int albumRequestCode = 2;
    public final int getCropRequestCode() {
        return cropRequestCode;
    }

    private final int cropRequestCode = 17;
}
