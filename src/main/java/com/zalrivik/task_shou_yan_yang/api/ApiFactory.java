/*
 * Holds the AcceptanceApi implementation of the receiving, acceptance and maintenance screens,
 * bound to the host from UrlHelper once, when the class is first used.
 */
package com.zalrivik.task_shou_yan_yang.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class ApiFactory extends BaseCaller<AcceptanceApi> {
    public static final AcceptanceApi api = new ApiFactory().getApi();

    private ApiFactory() {
        super(UrlHelper.INSTANCE.getHOST(), AcceptanceApi.class);
    }
}
