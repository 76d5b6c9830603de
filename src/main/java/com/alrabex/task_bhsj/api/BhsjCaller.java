/*
 * Holds one shared BaseCaller for BhsjApi bound to the host from UrlHelper; presenters reach both
 * endpoints through instance.getApi().
 */
package com.alrabex.task_bhsj.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class BhsjCaller extends BaseCaller<BhsjApi> {

    public static final BhsjCaller instance = new BhsjCaller();

    private BhsjCaller() {
        super(UrlHelper.INSTANCE.getHOST(), BhsjApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }
}
