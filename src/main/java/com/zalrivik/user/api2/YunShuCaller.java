/*
 * Single shared caller for YunShuApi, built against UrlHelper's host; the private constructor
 * forces use of instance, and beforeInit registers YunShuRequestInterceptor with the base caller.
 */
package com.zalrivik.user.api2;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class YunShuCaller extends BaseCaller<YunShuApi> {
    public static final YunShuCaller instance = new YunShuCaller();

    @Override
    protected void beforeInit() {
        this.addInterceptor(YunShuRequestInterceptor.instance);
    }

    private YunShuCaller() {
        super(UrlHelper.INSTANCE.getHOST(), YunShuApi.class);
    }
}
