/*
 * Holds the single shared TaskApi client, built against UrlHelper's host; beforeInit adds nothing
 * to the base behaviour.
 */
package com.zalrivik.task_duodan_picking.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class TaskCaller extends BaseCaller<TaskApi> {

    public static final TaskCaller instance = new TaskCaller();

    private TaskCaller() {
        super(UrlHelper.INSTANCE.getHOST(), TaskApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }

}
