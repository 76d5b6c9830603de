/*
 * Reports a load's outcome as untyped Object payloads; both callbacks may throw JSONException.
 */
package com.alrabex.task_spyw.ui.listener;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface SpywDataListener extends LoadingListener {
    void onDataLoaded(Object data) throws JSONException;

    void onDataError(Object data) throws JSONException;
}
