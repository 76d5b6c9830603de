/*
 * Holds the single TaskCaller, created eagerly, which binds TaskApi to the host from UrlHelper;
 * the private constructor allows no other instance.
 */
package com.zalrivik.task_rksj.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class TaskCaller extends BaseCaller<TaskApi> {
    public static final TaskCaller instance = new TaskCaller();
    public static final TaskCaller INSTANCE = instance;

    private TaskCaller() {
        super(UrlHelper.INSTANCE.getHOST(), TaskApi.class);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }

}
