/*
 * Reads and writes files under one fixed directory on external storage, and most helpers build
 * their path by plain string concatenation of filePath and the name they are given. writeTxtToFile
 * replaces a file's text by deleting it, recreating the root folder and the file, then appending.
 * readTextFromSDcard reads that text back as UTF-8 and returns an empty string when the file is
 * absent or any error occurs. Other helpers check for or list files, export a drawable as PNG, and
 * test whether an archive parses as a package; HttpHelper saves downloads into filePath.
 */
package com.zalrivik.basics.net.upload;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 文件流操作
 */

public class FileUtils {
    /**
     * Absolute root that ends in a separator, so callers pass bare names such as "a.txt" to reach
     * /sdcard/ZZSK/a.txt; it is public and mutable, and reassigning it moves every helper that
     * reads it.
     */
    public static String filePath = File.separator + "sdcard" + File.separator + "ZZSK" + File.separator;

    public static String imagepath = "startimages" + File.separator;

    public static String apkpath = "apk" + File.separator;

    // 在指定文件写入txt文本数据
    public static void writeTxtToFile(String strcontent, String fileName) {
        // Deleting first means each call leaves only the new line in the file, even though the
        // write below appends at the end.
        if (fileIsExists(fileName)) {
            deleFile(fileName);
        }

        // Creates the root folder and an empty file; the returned File is ignored, and the
        // existence check below creates the parents and the file if this step failed.
        makeFilePath(filePath, fileName);
        String strFilePath = filePath + fileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes the content to the device synchronously; seeking to the current
            // length appends, which for the freshly created file is offset 0.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strContent.getBytes());
            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    // 读取SD卡上指定文件的文本内容
    public static String readTextFromSDcard(String fileName) {
        try {
            if (fileIsExists(fileName)) {
                File targetFile = new File(filePath + fileName);
                long filelength = targetFile.length();
                // The whole file goes into one array sized from its current length and is decoded
                // in a single step.
                byte[] filecontent = new byte[(int) filelength];
                FileInputStream in = new FileInputStream(targetFile);
                in.read(filecontent);
                in.close();

                return new String(filecontent, "UTF-8");
            } else {
                return "";
            }

        } catch (Exception e) {
            return "";
        }
    }

    // 生成文件
    private static File makeFilePath(String filePath, String fileName) {
        // Exceptions are only printed, so the caller can get back a File that does not exist.
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    // 生成文件夹
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last path segment, so this works only when the parent
                // already exists; for filePath that parent is /sdcard.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * 判断SD卡上的文件是否存在
     */
    public static boolean fileIsExists(String strFile) {
        // Any exception counts as the file being absent.
        try {
            File f = new File(filePath + strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 删除文件
     */
    public static boolean deleFile(String fileNam) {
        // Returns true when the path still exists afterwards, so false means it was absent or has
        // been deleted; a directory is never deleted and makes this return true.
        File file = new File(filePath + fileNam);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            file.delete();
        }
        return file.exists();
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileIsExists(String filePath, String strFile) {
        // Unlike the one-argument form, this joins the caller's own base path instead of filePath.
        try {
            File f = new File(filePath + strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // 判断文件夹里是否有文件
    public static boolean isDirectoryFile(String path) {
        File file = new File(filePath + path);
        if (file.exists()) {
            // list returns null when the path is not a readable directory, which counts as empty.
            String[] filelist = file.list();
            if (filelist != null && filelist.length > 0) {
                return true;
            }
        }
        return false;
    }

    // 文件夹里的文件列表
    public static String[] getDirectoryFile(String path) {
        File file = new File(filePath + path);
        if (file.exists()) {
            // A missing path yields an empty array, but an existing path that is not a directory
            // yields null from list.
            return file.list();
        } else {
            return new String[]{};
        }
    }

    // 将drawable里的图片保存到SD卡
    public static String drawablePanth(Activity context, int mipmapID) {
        // Uses a fixed file under the same root regardless of filePath, so each export overwrites
        // the previous one; returns this path on success or null if writing fails.
        String path = File.separator + "sdcard" + File.separator + "ZZSK" + File.separator + "share_image.png";

        // The resource must be a BitmapDrawable; the cast sits outside the try, so any other
        // drawable throws to the caller.
        Bitmap bitmap=((BitmapDrawable)context.getResources().getDrawable(mipmapID)).getBitmap();

        try
        {
            OutputStream outStream = null;
            outStream = new FileOutputStream(path);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                    outStream);
            outStream.close();
        } catch (Exception e)
        {
            Log.e("TAG", "", e);
            return null;
        }
        return path;
    }

    /**
     * 检查apk文件是否完整可解析
     */
    public static boolean checkDexCrcValue(Context context, String fileName) {
        boolean result = true;
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo returns null when the archive is missing or cannot be parsed;
            // GET_ACTIVITIES also asks it to read the activity list.
            PackageInfo info = pm.getPackageArchiveInfo(filePath + fileName, PackageManager.GET_ACTIVITIES); // 指定路径
            if (info == null) { // 文件不存在，或者文件已损坏
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
