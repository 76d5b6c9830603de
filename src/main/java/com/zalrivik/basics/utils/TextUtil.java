/* The device id (Android ID) the login sends as uid, which binds a user to a handset. */
package com.zalrivik.basics.utils;

import android.content.Context;
import android.provider.Settings;

public final class TextUtil {
    private TextUtil() {
    }

    public static String getUid(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
