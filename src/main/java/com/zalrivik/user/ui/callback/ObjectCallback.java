/*
 * Listener handed a result object alongside LoadingListener; it may throw JSONException while
 * reading it.
 */
package com.zalrivik.user.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ObjectCallback extends LoadingListener {
    void onObject(Object object) throws JSONException;
}
