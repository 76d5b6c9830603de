/* Hands out the application context that AppConfig.init stored. */
package com.zalrivik.basics;

import android.content.Context;

public final class ContextHolder {
    public static final ContextHolder INSTANCE = new ContextHolder();

    private ContextHolder() {
    }

    public final Context getContext() {
        return AppConfig.getContext();
    }
}
