/*
 * Holds one shared instance that builds the ReportApi client against the host from UrlHelper.
 * beforeInit only calls the base version.
 */
package com.zalrivik.task_cybb.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class ReportCaller extends BaseCaller<ReportApi> {

    public static final ReportCaller instance = new ReportCaller();

    private ReportCaller() {
        super(UrlHelper.INSTANCE.getHOST(), ReportApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }
}
