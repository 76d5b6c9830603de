/*
 * Loading listener with four data callbacks (loaded, saved, changed and deleted), each receiving
 * an untyped Object and able to throw JSONException.
 */
package com.zalrivik.task_agv.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface QuadJsonReplyHandler extends LoadingListener {
    void onLoaded(Object data) throws JSONException;

    void onSaved(Object data) throws JSONException;

    void onChanged(Object data) throws JSONException;

    void onDeleted(Object data) throws JSONException;
}
