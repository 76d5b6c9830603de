/*
 * Holds the one shared JwdjApi client, built on the host from UrlHelper. The private constructor
 * leaves the static instance as the only way to reach it.
 */
package com.zalrivik.task_jwdj.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

/**
 * 接口服务
 */
public final class JwdjApiCaller extends BaseCaller<JwdjApi> {

    public static final JwdjApiCaller instance = new JwdjApiCaller();

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }

    private JwdjApiCaller() {
        super(UrlHelper.INSTANCE.getHOST(), JwdjApi.class);
    }
}
