/*
 * Listener given a message code and its data after a load; implementations may throw encoding or
 * JSON exceptions.
 */
package com.zalrivik.user.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public interface LoadCallback extends LoadingListener {
    void onLoaded(int msgCode, Object data) throws UnsupportedEncodingException, JSONException;
}
