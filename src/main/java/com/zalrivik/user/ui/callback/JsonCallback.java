/*
 * Listener that receives a loaded JSON value beside the LoadingListener callbacks; it may throw
 * JSONException.
 */
package com.zalrivik.user.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface JsonCallback extends LoadingListener {
    void onJson(Object json) throws JSONException;
}
