/*
 * Holds process-wide network settings: a debug flag that can be set at most once, and a host
 * string that HostProvider computes on the first getHOST call. Lazy keeps that first value for the
 * life of the process, so a later change to the saved ip is not picked up.
 */
package com.zalrivik.basics.net;

import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class UrlHelper {
    private static boolean hasInited;
    public static final UrlHelper INSTANCE = new UrlHelper();
    private static boolean debug = true;
    // 第一次使用时才读取保存的ip
    private static final Lazy hostDelegate = LazyKt.lazy(HostProvider.INSTANCE);

    private UrlHelper() {}

    public final boolean getDebug() {
        return debug;
    }

    public final String getHOST() {
        return (String) hostDelegate.getValue();
    }

    public final void setDebug(boolean debug) throws Throwable {
        // A second call throws even if it passes the same value; until the first call, getDebug
        // returns true.
        if (hasInited) {
            throw new Exception("不能初始化两次");
        }
        UrlHelper.debug = debug;
        hasInited = true;
    }
}
