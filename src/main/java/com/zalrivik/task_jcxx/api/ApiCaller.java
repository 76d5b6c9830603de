/*
 * Holds the one shared ApiCaller for ProductApi, bound to the host from UrlHelper. The private
 * constructor leaves instance, created at class load, as the only object.
 */
package com.zalrivik.task_jcxx.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class ApiCaller extends BaseCaller<ProductApi> {
    private ApiCaller() {
        super(UrlHelper.INSTANCE.getHOST(), ProductApi.class);
    }

    public static final ApiCaller instance = new ApiCaller();
    public static final ApiCaller Companion = instance;

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }
}
