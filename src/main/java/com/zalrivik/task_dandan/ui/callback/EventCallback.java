/*
 * Loading listener with success and error hooks that throw no checked exceptions.
 */
package com.zalrivik.task_dandan.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface EventCallback extends LoadingListener {
    void onSuccess(Object obj);

    void onError(Object obj);
}
