/*
 * Loading listener that also receives a result object, whose handling may throw JSONException.
 */
package com.zalrivik.task_dzbq.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ResultCallback extends LoadingListener {
    void onResult(Object data) throws JSONException;
}
