/*
 * Loading listener with separate success and error hooks, each taking a result object and allowed
 * to throw JSONException.
 */
package com.zalrivik.task_dandan.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface JsonPairCallback extends LoadingListener {
    void onSuccess(Object obj) throws JSONException;

    void onError(Object obj) throws JSONException;
}
