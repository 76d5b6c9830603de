/*
 * Holds the single shared AgvApi caller, built once with the host from UrlHelper; the private
 * constructor keeps all callers on this instance.
 */
package com.zalrivik.task_agv.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class AgvApiCaller extends BaseCaller<AgvApi> {
    public static final AgvApiCaller instance = new AgvApiCaller();
    public static final AgvApiCaller INSTANCE = instance;

    private AgvApiCaller() {
        super(UrlHelper.INSTANCE.getHOST(), AgvApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }
}
