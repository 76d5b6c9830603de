/*
 * Holds one shared DzbqApi client built against UrlHelper's host. Presenters reach the endpoint
 * only through INSTANCE.getApi().
 */
package com.zalrivik.task_dzbq.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class ApiCaller extends BaseCaller<DzbqApi> {
    public static final ApiCaller INSTANCE = new ApiCaller();

    /**
     * The private constructor keeps INSTANCE the only client.
     */
    private ApiCaller() {
        super(UrlHelper.INSTANCE.getHOST(), DzbqApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }

}
