/*
 * Loading listener with one onLoadedAt callback that receives an integer order and an Object and
 * may throw JSONException.
 */
package com.zalrivik.task_agv.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface IndexedJsonHandler extends LoadingListener {
    void onLoadedAt(int order, Object data) throws JSONException;
}
