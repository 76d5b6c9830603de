/*
 * Loading listener whose only callback, onLoaded, takes an Object and may throw JSONException.
 */
package com.zalrivik.task_agv.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface JsonAckHandler extends LoadingListener {
    void onLoaded(Object data) throws JSONException;
}
