/*
 * Exposes a single shared caller that binds SaleApi to the host from UrlHelper; the private
 * constructor prevents any other instances.
 */
package com.zalrivik.task_tsgl.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class SaleCaller extends BaseCaller<SaleApi> {
    private SaleCaller() {
        super(UrlHelper.INSTANCE.getHOST(), SaleApi.class);
    }

    public static final SaleCaller instance = new SaleCaller();

}
