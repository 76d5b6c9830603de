/*
 * Holds app-wide settings in static fields behind a single INSTANCE: the application context and
 * the log, debug and online flags set once by init, an account name that can change at runtime,
 * and fixed key strings. The flags stay true until init overrides them.
 */
package com.zalrivik.basics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zalrivik.basics.utils.UserPrefs;

@SuppressLint("StaticFieldLeak")
public final class AppConfig {
    private AppConfig() {
    }

    public static final AppConfig INSTANCE = new AppConfig();
    public static final AppConfig Companion = INSTANCE;

    private static boolean isLogEnabled = true;

    private static boolean isDebugEnabled = true;

    private static boolean initialized;
    private static boolean isOnlineEnabled = true;
    /**
     * Set only by init, and always to the application context rather than to the context passed
     * in.
     */
    public static Context context;



    /** 账户名 */
    public static String accountName = "";


    /**
     * Builds a fresh UserPrefs on each call, so the answer follows the stored preference at that
     * moment.
     */
    public static boolean hasPermission() {
        return new UserPrefs().isSpliteSql();
    }


    /**
     * Fixed key strings with no setters; the getters below only return them.
     */
    public static String treasuryReviewKey = "isTreasuryReview";
    public static String onShelfKey = "isOnShelf";//上架

    public static String pickShelfKey = "isPickShelf";

    public static String acceptOperatorKey = "isAcceptOperator";

    public static String maintenanceDailyKey = "isMaintenaceDeaily";

    /**
     * 获取当前版本
     */
    public final String getVersionName() {
        // Any failure, including a null context before init has run, is caught, and the
        // exception's text is returned in place of a version name.
        try {
            PackageManager pm = context.getPackageManager();
            String result = pm.getPackageInfo(context.getPackageName(), 0).versionName.toString();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }

    }

    /**
     * 获取Context
     */
    public static Context getContext() {
        if (context == null) return null;
        return context;
    }

    /**
     * 初始化参数
     */
    public final void init(Context ctx, boolean isLogEnabled, boolean isDebugEnabled, boolean isOnlineEnabled) {
        // init may run only once; a second call throws even with identical arguments.
        if (initialized) throw new IllegalArgumentException();

        AppConfig.context = ctx.getApplicationContext();
        AppConfig.isLogEnabled = isLogEnabled;
        AppConfig.isDebugEnabled = isDebugEnabled;
        AppConfig.isOnlineEnabled = isOnlineEnabled;

        initialized = true;
    }

    /**
     * 获取log状态
     */
    public final boolean isLogEnabled() {
        return isLogEnabled;
    }

    public final boolean isDebugEnabled() {
        return isDebugEnabled;
    }

    public final boolean isOnlineEnabled() {
        return isOnlineEnabled;
    }


    public static String getAccountName() {
        return accountName;
    }

    /**
     * Overwrites the static name with no check, so null is stored as given.
     */
    public final void setAccountName(String name) {
        accountName = name;
    }

    public static String getTreasuryReviewKey() {
        return treasuryReviewKey;
    }

    public static String getOnShelfKey() {
        return onShelfKey;
    }

    public static String getPickShelfKey() {
        return pickShelfKey;
    }

    public static String getAcceptOperatorKey() {
        return acceptOperatorKey;
    }

    public static String getMaintenanceDailyKey() {
        return maintenanceDailyKey;
    }

    /** The tracking screens tell 上架跟踪 by the on-shelf key. */
    public final String getShelveTrackKey() {
        return onShelfKey;
    }

    /** The newer server interfaces are the split (拆分过程版) handlers. */
    public static boolean isNewApi() {
        return hasPermission();
    }
}
