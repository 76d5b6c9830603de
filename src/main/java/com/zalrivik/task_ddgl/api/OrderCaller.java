/*
 * Single shared OrderApi client: the private constructor gives BaseCaller the UrlHelper host and
 * the OrderApi interface.
 */
package com.zalrivik.task_ddgl.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class OrderCaller extends BaseCaller<OrderApi> {

    public static final OrderCaller INSTANCE = new OrderCaller();

    private OrderCaller() {
        super(UrlHelper.INSTANCE.getHOST(), OrderApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }
}
