/*
 * Catches exceptions that reach the thread where init ran and turns each one into a text report:
 * device details, the Build field dump and then the full stack trace. buildCrashReport writes the
 * report to a timestamped file under /sdcard/ExampleCo/pda_crash, but only when external storage
 * is mounted. saveCrashFileName records the returned path in preferences, and the saved default
 * handler then receives the same thread and exception. init must be called before any crash,
 * because it supplies the context every step reads and the handler to delegate to. One instance is
 * shared through getInstance.
 */
package com.zalrivik.pda;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException 不被捕获的异常处理
 * UncaughtException 处理类，当程序发生异常时，将会自动调用该类，
 * 并自动收集设备信息，和异常信息
 * 将异常信息保存到sd卡当中
 * 以文件的形式保存，以app 发生crash时间，作为文件名
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    /**
     * Captured in init; it receives every exception after the report has been handled.
     */
    private  Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Set by init and read by collectDeviceInfo and saveCrashFileName.
     */
    private Context context;

    /**
     * Created lazily by getInstance and never reset, so it lives as long as the process.
     */
    private static CrashHandler instance;


    private CrashHandler(){}


    /**
     * 获取CrashHandler实例
     *
     * @return CrashHandler
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
              // Checked again while holding the lock, so a thread that waited on the lock does not
              // create a second instance.
              if (instance == null) {
                  instance = new CrashHandler();
              }
            }
        }

        return instance;
    }


    /**
     * 将设备信息和异常信息拼接成报表,写入sd卡文件
     * 返回文件路径,无法写入时返回null
     */


    private String buildCrashReport(Throwable e) {
        StringBuilder sb = new StringBuilder(); //构造一个详细的StringBuffer 存精确到所有信息的内容
        //收集基本的设备信息以及与设备相关信息,放到一个HashMap中
        HashMap<String, String> hashMap = collectDeviceInfo(context);
        sb.append("***********设备信息***********\r\n");
        //对所有的hashmap信息,将其拼接成一个StringBuffer
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append(" = ").append(value).append("\r\n");
        }

        sb.append("***********异常信息***********\r\n");
        sb.append(stackTraceToString(e));
        // Stays null when storage is not mounted, and that null is what saveCrashFileName then
        // receives.
        String fileName = null;
        //检查内存卡的状态,判断内存是否可用,如果可用,就保存Log数据
        String state = Environment.getExternalStorageState();
        //判断内存卡可用,才创建文件夹,以及将内容伴写到文件当中
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // The path is built from separators, giving /sdcard/ExampleCo/pda_crash/. File drops
            // the trailing separator from its stored path, so the file name below adds one back.
            File dir = new File(
                    File.separator +
                    "sdcard" +
                    File.separator +
                    "ExampleCo" +
                    File.separator +
                    "pda_crash" +
                    File.separator);

            if (dir.exists()) {
             deleteDirectory(dir);
            }

            // mkdirs also creates any missing parents. Its result is not checked, so a failed
            // create shows up as an exception from the stream below.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {

                // The name joins the createFileName timestamp, the literal 设备：, Build.MODEL and
                // .txt. Two crashes in the same second on one device get the same name, and the
                // later write replaces the earlier file.
                fileName = dir.toString() + File.separator + createFileName() + "设备：" +Build.MODEL+ ".txt";

                FileOutputStream fos = new FileOutputStream(fileName);
                try {
                    // getBytes uses the platform default charset, so the Chinese headers and keys are
                    // encoded with it.
                    fos.write(sb.toString().getBytes());
                    fos.flush();
                } finally {
                    fos.close();
                }

                return fileName;

            } catch (Exception e1) {
                e1.printStackTrace();
                fileName = null;
            }
        }

        // Reached with null when storage is not mounted. It is also reached after a write
        // exception, and then null is returned as well.
        return fileName;
    }


    //将最后一个错误报告的文件名保存在shared preference中
    private void saveCrashFileName(String crashFileName) {
        // Writes to the private preferences file crash under key CRASH_FILE_NAME. Each call
        // replaces the previous value, so only the newest report path is kept.
        SharedPreferences sp = context.getSharedPreferences("crash", Context.MODE_PRIVATE);
        sp.edit().putString("CRASH_FILE_NAME",crashFileName).commit();
    }

    /**
     * 创建xxxx年xx月xx日xx时xx分xx秒这种形式的app 发生crash时的时间
     */
    private String createFileName() {
        // Gives seconds precision with 24-hour hours. The millis arrive as a Long, which
        // DateFormat.format accepts as a point in time.
        return new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒").format(System.currentTimeMillis());
    }

    /**
     * 使用 printStackTrack打印出相关的异常信息
     */
    private String stackTraceToString(Throwable e) {
        // printStackTrace also writes the cause chain, so nested exceptions appear in the report
        // too.
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        e.printStackTrace(pw);
        pw.close();
        return writer.toString();
    }


    /**
     * <p>收集设备参数信息</p>
     */
    private HashMap<String,String>  collectDeviceInfo(Context context) {
        // A HashMap keeps no order, so these entries appear in the report in an unspecified order.
        HashMap<String, String > hashMap = new HashMap<String, String>();

        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(),PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            // On this failure pi stays null and the map comes back empty, leaving only the section
            // header before the stack trace.
            e.printStackTrace();
        }

        if (pi != null) {
            hashMap.put("软件版本名：", pi.versionName);
            // Concatenating with an empty string turns the int and other values into strings; a
            // null value becomes the text null.
            hashMap.put("软件版本号", pi.versionCode + "");
            hashMap.put("安卓设备型号：", Build.MODEL + "");
            hashMap.put("安卓SDK版本：", Build.VERSION.SDK_INT + "");
            hashMap.put("设备生产厂家：", Build.PRODUCT + "");
            hashMap.put("设备类型_型号：", getBuildFields());
        }

        return hashMap;
    }


    /**
     * 递归遍历文件目录及其子目录,不删除任何文件
     *
     * @param dirFile 要遍历的文件目录
     * @return boolean 总是返回true
     */
    private boolean deleteDirectory(File dirFile) {
        // Only directories are listed; a plain file ends its branch of the recursion at once.
        if (dirFile.isDirectory()) {
            String[] children = dirFile.list();
            //递归处理子目录
            for (String aChildren : children) {
                boolean success = deleteDirectory(new File(dirFile, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 反射获取当前安卓设备的所有字段
     */

    private static String getBuildFields() {

        StringBuilder sb = new StringBuilder();
        try {
            // Returns every declared field of Build, public or not; setAccessible lets get read
            // the non-public ones.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                //安全权限关闭
                field.setAccessible(true);
                String name = field.getName();
                // get(null) reads a static value. Any exception here, including a null value
                // reaching toString, ends the loop, and the lines built so far are still returned.
                String value = field.get(null).toString();

                sb.append("——" + name + "=" + value).append("\r\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    public void init(Context context) {
        // Only the calling thread gets this handler. The process-wide default is left as it was
        // and is saved on the next line for delegation.
        Thread.currentThread().setUncaughtExceptionHandler(this);
        //保存系统默认的异常处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.context = context;
    }


    /**
     * 处理未捕获的异常:写入错误报告,再交给默认处理器
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        //将错误报告写日志
        String crashFileName = buildCrashReport(e);
        saveCrashFileName(crashFileName);
        // The same thread and exception are passed on, so the default crash handling still runs
        // after the report step.
        defaultHandler.uncaughtException(t,e);

    }
}
