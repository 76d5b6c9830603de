/* Run once by MyApplication.onCreate after AppConfig.init: passes the debug flag on to UrlHelper. */
package com.zalrivik.basics.utils;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.net.UrlHelper;

public final class AppInitializer {
    public void initialize() {
        try {
            UrlHelper.INSTANCE.setDebug(AppConfig.INSTANCE.isDebugEnabled());
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }
}
