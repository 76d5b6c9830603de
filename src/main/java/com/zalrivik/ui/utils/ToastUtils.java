/*
 * Java-style entry to the app's toast: shows msg with the short vibration and the custom layout of
 * ToastKt.
 */
package com.zalrivik.ui.utils;

import android.content.Context;

import com.zalrivik.ui.toast.ToastKt;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String msg) {
        ToastKt.showToast(context, msg);
    }
}
