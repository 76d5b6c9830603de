/*
 * Sole instance of a BaseCaller that binds LcpdApi to the host from UrlHelper; the private
 * constructor blocks any other.
 */
package com.zalrivik.task_lcpd.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class LcpdCaller extends BaseCaller<LcpdApi> {
    public static final LcpdCaller INSTANCE = new LcpdCaller();

    private LcpdCaller() {
        super(UrlHelper.INSTANCE.getHOST(), LcpdApi.class);
    }
}
