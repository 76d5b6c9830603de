/*
 * Repeating one-second tick on the Handler's thread that counts elapsed seconds. Each time the
 * count reaches the threshold it calls the listener's onDone and starts counting again. start
 * schedules the tick; stop cancels it and drops the handler.
 */
package com.zalrivik.basics.utils;

import android.os.Handler;

import com.zalrivik.basics.callbacks.Callback;

public class CountdownTimer {

    private int elapsed = 0;
    private Handler handler = new Handler();
    private Runnable tickTask;
    private int threshold = 0;
    private Callback listener;
    private boolean paused = false;


    public void start(int threshold, Callback listener) {
        this.threshold = threshold;
        this.listener = listener;
        // 启动秒数累加
        tickTask = new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    elapsed++;
                    // With threshold 3, onDone fires after about 3, 6 and 9 seconds. A threshold
                    // of 0 or less fires on every unpaused tick.
                    if (elapsed >= CountdownTimer.this.threshold) {
                        CountdownTimer.this.listener.onDone();
                        elapsed = 0;
                    }
                }
                // Rescheduled even while paused, so pausing freezes the count without stopping the
                // ticks.
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(tickTask, 1000);
    }

    public void stop() {
        // 停止秒数累加
        if (handler != null && tickTask != null) {
            handler.removeCallbacks(tickTask);
        }
        tickTask = null;
        // With the handler cleared, start must not be called again on this instance.
        handler = null;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setElapsed(int elapsed) {
        this.elapsed = elapsed;
    }
}
