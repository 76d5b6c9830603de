/*
 * Loading listener delivering one untyped result object; its handler may throw JSONException.
 */
package com.zalrivik.task_hwgl.ui.callback;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface HwglResultCallback extends LoadingListener {

    void onResult(Object data) throws JSONException;
}
