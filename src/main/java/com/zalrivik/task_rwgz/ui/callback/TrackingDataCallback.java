/*
 * A loading listener that also receives a loaded result, which may throw JSONException.
 */
package com.zalrivik.task_rwgz.ui.callback;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface TrackingDataCallback extends LoadingListener {

    void onData(Object any) throws JSONException;

}
