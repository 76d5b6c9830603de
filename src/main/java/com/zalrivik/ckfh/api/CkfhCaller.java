/*
 * Exposes one shared CkfhApi client, built by BaseCaller for the UrlHelper host; the private
 * constructor keeps instance the only one.
 */
package com.zalrivik.ckfh.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class CkfhCaller extends BaseCaller<CkfhApi> {
    public static final CkfhCaller instance = new CkfhCaller();

    private CkfhCaller() {
        super(UrlHelper.INSTANCE.getHOST(), CkfhApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }
}
