/*
 * Holds the single shared TaskApi client, built by BaseCaller against the host that UrlHelper
 * supplies.
 */
package com.zalrivik.task_rwgz.api;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class TaskApiCaller extends BaseCaller<TaskApi> {

    public static final TaskApiCaller instance = new TaskApiCaller();

    private TaskApiCaller() {
        super(UrlHelper.INSTANCE.getHOST(), TaskApi.class);
    }
}
