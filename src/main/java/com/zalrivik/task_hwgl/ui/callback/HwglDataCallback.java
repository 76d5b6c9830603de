/*
 * Loading listener reporting either a data payload or an error payload; handling either may throw
 * JSONException.
 */
package com.zalrivik.task_hwgl.ui.callback;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface HwglDataCallback extends LoadingListener {

    void onData(Object data) throws JSONException;

    void onError(Object data) throws JSONException;
}
