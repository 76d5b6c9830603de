package com.zalrivik.basics.net;

import a.c.a.a_2;
import a.c_2;
import a.d_2;

public final class UrlHelper {
    private static boolean hasInited;
    public static final UrlHelper INSTANCE = new UrlHelper();
    private static boolean debug = true;
    // 第一次使用时才读取保存的ip
    private static final c_2 hostDelegate = d_2.a((a_2) HostProvider.INSTANCE);

    private UrlHelper() {}

    public final boolean getDebug() {
        return debug;
    }

    public final String getHOST() {
        return (String) hostDelegate.getValue();
    }

    public final void setDebug(boolean debug) throws Throwable {
        if (hasInited) {
            throw new Exception("不能初始化两次");
        }
        UrlHelper.debug = debug;
        hasInited = true;
    }
}
