/*
 * Holds the one shared SpywCaller, built from UrlHelper's host and the SpywApi interface, and
 * reached through the public instance field.
 */
package com.alrabex.task_spyw.api2;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class SpywCaller extends BaseCaller<SpywApi> {

    public static final SpywCaller instance = new SpywCaller();

    private SpywCaller() {
        super(UrlHelper.INSTANCE.getHOST(), SpywApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }
}
