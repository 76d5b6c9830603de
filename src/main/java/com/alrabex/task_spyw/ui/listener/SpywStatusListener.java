/*
 * Delivers status changes as an untyped Object; handlers may throw JSONException.
 */
package com.alrabex.task_spyw.ui.listener;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface SpywStatusListener extends LoadingListener {
    void onStatusChanged(Object status) throws JSONException;
}
