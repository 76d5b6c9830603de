/*
 * Stand-in for the HelloDaemon keep-alive library (com.xdandroid:hellodaemon), which no registry
 * serves: only the members the app calls. It remembers the context and starts the given service;
 * the library's wake-up alarms and watchdog processes are left out.
 */
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public final class DaemonEnv {
    public static final int DEFAULT_WAKE_UP_INTERVAL = 6 * 60 * 1000;

    static Context app;
    static Class<? extends Service> workService;
    static int wakeUpInterval = DEFAULT_WAKE_UP_INTERVAL;

    private DaemonEnv() {
    }

    public static void initialize(Context context, Class<? extends Service> serviceClass, Integer wakeUpIntervalMillis) {
        app = context.getApplicationContext();
        workService = serviceClass;
        if (wakeUpIntervalMillis != null) {
            wakeUpInterval = wakeUpIntervalMillis;
        }
    }

    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        if (app == null) {
            return;
        }
        app.startService(new Intent(app, serviceClass));
    }
}
