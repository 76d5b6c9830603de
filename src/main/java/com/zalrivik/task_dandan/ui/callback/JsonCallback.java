/*
 * Loading listener whose success hook takes a result and may throw JSONException.
 */
package com.zalrivik.task_dandan.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface JsonCallback extends LoadingListener {
    void onSuccess(Object obj) throws JSONException;
}
