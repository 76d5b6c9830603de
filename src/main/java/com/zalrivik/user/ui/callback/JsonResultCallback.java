/*
 * Listener for a parsed result object on top of LoadingListener; implementations may throw
 * JSONException.
 */
package com.zalrivik.user.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface JsonResultCallback extends LoadingListener {
    void onResult(Object object) throws JSONException;
}
