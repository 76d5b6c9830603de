/*
 * Loading listener with an order-based onFailed plus onDeleted and onStatusChanged data callbacks,
 * both allowed to throw JSONException.
 */
package com.zalrivik.task_agv.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface StatusJsonHandler extends LoadingListener {
    void onFailed(int order, String message);

    void onDeleted(Object data) throws JSONException;

    void onStatusChanged(Object data) throws JSONException;
}
