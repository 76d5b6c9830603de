/*
 * Loading listener combining a whole-result onLoaded, per-order onLoadedAt and onFailed, plus
 * onSaved and onChanged; every data callback may throw JSONException.
 */
package com.zalrivik.task_agv.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface IndexedJsonReplyHandler extends LoadingListener {
    void onLoaded(Object data) throws JSONException;

    void onLoadedAt(int order, Object data) throws JSONException;

    void onFailed(int order, String message);

    void onSaved(Object data) throws JSONException;

    void onChanged(Object data) throws JSONException;
}
