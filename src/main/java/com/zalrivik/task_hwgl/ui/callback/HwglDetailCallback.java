/*
 * Loading listener delivering one untyped detail object; its handler may throw JSONException.
 */
package com.zalrivik.task_hwgl.ui.callback;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface HwglDetailCallback extends LoadingListener {

    void onDetail(Object data) throws JSONException;
}
