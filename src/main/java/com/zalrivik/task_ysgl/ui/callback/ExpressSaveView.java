/*
 * View contract with three save-related hooks, each taking an untyped payload and allowed to throw
 * JSONException while parsing it.
 */
package com.zalrivik.task_ysgl.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ExpressSaveView extends LoadingListener {

    void showSaved(Object any) throws JSONException;

    void showSaveResult(Object any) throws JSONException;

    void showSaveFailed(Object any) throws JSONException;
}
