/*
 * Singleton caller for ControlApi on UrlHelper's host; unlike the other callers, beforeInit only
 * defers to the base class and registers no interceptor of its own.
 */
package com.zalrivik.user.api2;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class ControlCaller extends BaseCaller<ControlApi> {
    public static final ControlCaller instance = new ControlCaller();

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }

    private ControlCaller() {
        super(UrlHelper.INSTANCE.getHOST(), ControlApi.class);
    }
}
