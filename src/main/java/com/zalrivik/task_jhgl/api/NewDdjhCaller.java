/*
 * Singleton that builds the NewDdjhService client for the UrlHelper host through BaseCaller.
 */
package com.zalrivik.task_jhgl.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class NewDdjhCaller extends BaseCaller<NewDdjhService> {

    public static final NewDdjhCaller instance = new NewDdjhCaller();
    public static final NewDdjhCaller INSTANCE = instance;

    /**
     * Private, so the static instance is the only one.
     */
    private NewDdjhCaller() {
        super(UrlHelper.INSTANCE.getHOST(),NewDdjhService.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }
}
