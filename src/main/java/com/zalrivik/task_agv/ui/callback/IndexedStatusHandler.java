/*
 * Loading listener reporting per-order results through onLoadedAt, which may throw JSONException,
 * and per-order failures through onFailed.
 */
package com.zalrivik.task_agv.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface IndexedStatusHandler extends LoadingListener {
    void onLoadedAt(int order, Object data) throws JSONException;

    void onFailed(int order, String message);
}
