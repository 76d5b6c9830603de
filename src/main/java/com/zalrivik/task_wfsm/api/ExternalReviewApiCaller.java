/*
 * Singleton that binds ExternalReviewApi to UrlHelper's host through BaseCaller; callers reach the
 * requests via instance.getApi().
 */
package com.zalrivik.task_wfsm.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class ExternalReviewApiCaller extends BaseCaller<ExternalReviewApi> {

    public static final ExternalReviewApiCaller instance = new ExternalReviewApiCaller();

    private ExternalReviewApiCaller() {
        super(UrlHelper.INSTANCE.getHOST(), ExternalReviewApi.class);
    }

    /**
     * Adds nothing beyond the superclass hook.
     */
    @Override
    protected void beforeInit() {
        super.beforeInit();
    }

}
