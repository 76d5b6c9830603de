/*
 * Listener with separate success and failure callbacks, where only onSuccess may throw
 * JSONException.
 */
package com.zalrivik.user.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ResultCallback extends LoadingListener {
    void onSuccess(Object object) throws JSONException;

    void onFailure(Object string);
}
