/*
 * Gives the user sound and vibration feedback. playSound builds a fresh SoundPool on every call,
 * loads one raw clip into it and plays that clip. vibrateShort is vibrate2 with a fixed length.
 */
package com.zalrivik.ui.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.zalrivik.ui.R;

/**
 * 反馈工具
 */
public class Feedback {

    /**
     * 播放音效
     */
    public static void playSound(Context context) {
        try {
            // 加载音效
            SoundPool sound = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            int id = sound.load(context, R.raw.anniukatong1, 1);
            // The clip plays at half volume on both channels, at priority 0, with no loop and at
            // normal rate.
            sound.play(id, 0.5f, 0.5f, 0, 0, 1);
            Log.e("robin", "播放音效");
        } catch (Exception e) {
            // Any failure is caught and logged, so a sound problem never reaches the caller.
            e.printStackTrace();
            Log.e("robin", Log.getStackTraceString(e));
        }
    }

    public static void vibrate2(Context activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    public static void vibrateShort(Context context) {
        // Vibrates for 300 ms.
        vibrate2(context, 300);
    }
}
