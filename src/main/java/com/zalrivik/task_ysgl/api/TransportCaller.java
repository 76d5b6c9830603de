/*
 * Eager singleton for the TransportApi client: the static block builds the only instance against
 * UrlHelper's host, and the private constructor blocks any other.
 */
package com.zalrivik.task_ysgl.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class TransportCaller extends BaseCaller<TransportApi> {
    public static final TransportCaller instance;

    private TransportCaller() {
        super(UrlHelper.INSTANCE.getHOST(), TransportApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }

    static {
        instance = new TransportCaller();
    }
}
