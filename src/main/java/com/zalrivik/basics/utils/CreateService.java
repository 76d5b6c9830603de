/*
 * The keep-alive service that MyApplication registers with the daemon helper. It stays started;
 * running tells whether it is up.
 */
package com.zalrivik.basics.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CreateService extends Service {
    public static boolean running;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
