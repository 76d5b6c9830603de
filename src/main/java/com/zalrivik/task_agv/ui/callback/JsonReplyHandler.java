/*
 * Loading listener with three data callbacks (loaded, saved and changed), each of which may throw
 * JSONException back to its caller.
 */
package com.zalrivik.task_agv.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface JsonReplyHandler extends LoadingListener {
    void onLoaded(Object data) throws JSONException;

    void onSaved(Object data) throws JSONException;

    void onChanged(Object data) throws JSONException;
}
