/*
 * Turns a result intent carrying a bitmap in its "data" extra into a JPEG at the external storage
 * root, then always reports back through PhotoCallback on the calling thread.
 */
package com.zalrivik.task_ysgl.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoSaver {
    public static void saveIntentBitmap(Activity activity, Intent data, PhotoCallback callback) {
        File file = null;
        // With no extras, both bitmap and file stay null and the callback still runs with those
        // nulls.
        Bundle extras = data.getExtras();
        Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);

            //存入SD卡
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String date = sDateFormat.format(new Date());
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                try {
                    // file is assigned before the stream opens; if opening or writing fails it is
                    // reset to null so the callback does not receive a File that may not exist.
                    file = new File(Environment.getExternalStorageDirectory() + "/" + date + ".jpg");
                    FileOutputStream outStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    file = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    file = null;
                }
            } else {
                // When storage is not mounted only a toast is shown, and the callback gets the
                // bitmap with a null file.
                Toast.makeText(activity, "无SD卡", Toast.LENGTH_SHORT).show();
            }
        }
        callback.onBitmapSaved(bitmap, file);
    }
}
