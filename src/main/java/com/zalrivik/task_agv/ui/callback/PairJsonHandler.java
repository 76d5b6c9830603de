/*
 * Loading listener with onLoaded and onSaved callbacks, each taking an Object and permitted to
 * throw JSONException.
 */
package com.zalrivik.task_agv.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface PairJsonHandler extends LoadingListener {
    void onLoaded(Object data) throws JSONException;

    void onSaved(Object data) throws JSONException;
}
