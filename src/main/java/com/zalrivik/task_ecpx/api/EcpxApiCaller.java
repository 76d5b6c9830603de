/*
 * Singleton that builds the EcpxApi service against UrlHelper's host through BaseCaller; callers
 * reach it with INSTANCE.getApi().
 */
package com.zalrivik.task_ecpx.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class EcpxApiCaller extends BaseCaller<EcpxApi> {
    public static final EcpxApiCaller INSTANCE = new EcpxApiCaller();
    public static final EcpxApiCaller Companion = INSTANCE;
    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private EcpxApiCaller() {
        super(UrlHelper.INSTANCE.getHOST(), EcpxApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }
}
