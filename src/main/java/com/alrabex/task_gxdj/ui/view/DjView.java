/*
 * View contract shared by both screens: loading callbacks plus one result hook.
 */
package com.alrabex.task_gxdj.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface DjView extends LoadingListener {
    void showResult(Object any) throws JSONException;
}
