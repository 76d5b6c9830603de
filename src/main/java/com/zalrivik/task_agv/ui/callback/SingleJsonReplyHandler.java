/*
 * Loading listener with a single onLoaded callback that may throw JSONException.
 */
package com.zalrivik.task_agv.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface SingleJsonReplyHandler extends LoadingListener {
    void onLoaded(Object data) throws JSONException;
}
