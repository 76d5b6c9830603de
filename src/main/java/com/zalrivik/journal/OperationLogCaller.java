/*
 * Singleton that builds OperationLogApi calls against UrlHelper's host; the private constructor
 * leaves instance as the only object, and beforeInit adds nothing to the base behavior.
 */
package com.zalrivik.journal;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class OperationLogCaller extends BaseCaller<OperationLogApi> {

    public static final OperationLogCaller instance = new OperationLogCaller();

    private OperationLogCaller() {
        super(UrlHelper.INSTANCE.getHOST(), OperationLogApi.class);
    }

    @Override
    protected void beforeInit()
    {
        super.beforeInit();
    }
}
