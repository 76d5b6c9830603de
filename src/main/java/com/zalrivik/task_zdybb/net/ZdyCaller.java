/*
 * Singleton that builds the ZdyApi client against the host given by UrlHelper; callers reach the
 * endpoints through INSTANCE.getApi().
 */
package com.zalrivik.task_zdybb.net;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class ZdyCaller extends BaseCaller<ZdyApi>{
    public static final ZdyCaller INSTANCE = new ZdyCaller();

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }

    private ZdyCaller() {
        super(UrlHelper.INSTANCE.getHOST(), ZdyApi.class);
    }
}
