/*
 * Holds one shared caller that binds GxApi to the host from UrlHelper, and both presenter methods
 * reach the endpoint through it.
 */
package com.alrabex.task_gxdj.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class GxCaller extends BaseCaller<GxApi> {
    public static final GxCaller INSTANCE = new GxCaller();

    private GxCaller() {
        super(UrlHelper.INSTANCE.getHOST(), GxApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }
}
