/*
 * A single shared caller that builds StockingApi against UrlHelper's host. The private constructor
 * keeps instance the only one.
 */
package com.zalrivik.task_zxpd.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class StockingApiCaller extends BaseCaller<StockingApi> {
    public static final StockingApiCaller instance = new StockingApiCaller();
    private StockingApiCaller() {
        super(UrlHelper.INSTANCE.getHOST(), StockingApi.class);
    }
}
