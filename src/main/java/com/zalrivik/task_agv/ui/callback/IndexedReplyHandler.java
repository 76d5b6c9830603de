/*
 * Loading listener for loaded and saved results, plus a failure callback taking an integer order
 * and a message that throws no JSONException.
 */
package com.zalrivik.task_agv.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface IndexedReplyHandler extends LoadingListener {
    void onLoaded(Object data) throws JSONException;

    void onSaved(Object data) throws JSONException;

    void onFailed(int order, String message);
}
