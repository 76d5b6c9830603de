/*
 * Loading listener that receives either a result, whose handling may throw JSONException, or an
 * error object.
 */
package com.zalrivik.task_dzbq.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ResultErrorCallback extends LoadingListener {
    void onResult(Object data) throws JSONException;

    void onError(Object data);
}
