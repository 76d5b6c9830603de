/*
 * Holds one shared caller that binds PickingApi to UrlHelper's host, and presenters reach the
 * endpoint through INSTANCE.getApi().
 */
package com.zalrivik.task_dandan.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class PickingCaller extends BaseCaller<PickingApi> {

    public static final PickingCaller INSTANCE = new PickingCaller();

    private PickingCaller() {
        super(UrlHelper.INSTANCE.getHOST(), PickingApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }
}
