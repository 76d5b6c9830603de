/*
 * Gives the user sound and vibration feedback. playSound builds one shared SoundPool on its first call,
 * loads one raw clip into it and plays that clip once loaded. vibrateShort is vibrate with a fixed length.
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

    private static SoundPool sSound;
    private static int sSoundId;
    private static boolean sLoaded;

    /**
     * 播放音效
     */
    public static void playSound(Context context) {
        try {
            // 加载音效
            if (sSound == null) {
                sSound = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
                sSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                        if (status == 0) {
                            sLoaded = true;
                            pool.play(sampleId, 0.5f, 0.5f, 0, 0, 1);
                        }
                    }
                });
                sSoundId = sSound.load(context, R.raw.anniukatong1, 1);
            } else if (sLoaded) {
                // The clip plays at half volume on both channels, at priority 0, with no loop and at
                // normal rate.
                sSound.play(sSoundId, 0.5f, 0.5f, 0, 0, 1);
            }
            Log.e("robin", "播放音效");
        } catch (Exception e) {
            // Any failure is caught and logged, so a sound problem never reaches the caller.
            e.printStackTrace();
            Log.e("robin", Log.getStackTraceString(e));
        }
    }

    public static void vibrate(Context activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    public static void vibrateShort(Context context) {
        // Vibrates for 300 ms.
        vibrate(context, 300);
    }
}
