/*
 * Holds one shared caller, built in the private constructor from UrlHelper's host and the GoodsApi
 * interface. Presenters reach the endpoints through instance.getApi().
 */
package com.zalrivik.task_hwgl.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

/**
 * 货位管理
 */
public final class GoodsApiCaller extends BaseCaller<GoodsApi> {

    public static final GoodsApiCaller instance = new GoodsApiCaller();

    private GoodsApiCaller() {
        super(UrlHelper.INSTANCE.getHOST(), GoodsApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }

}
