/*
 * Exposes one shared JgmApi client, built by BaseCaller for the same UrlHelper host as CkfhCaller;
 * the private constructor keeps instance the only one.
 */
package com.zalrivik.ckfh.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class JgmCaller extends BaseCaller<JgmApi> {
    public static final JgmCaller instance = new JgmCaller();

    private JgmCaller() {
        super(UrlHelper.INSTANCE.getHOST(), JgmApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }
}
