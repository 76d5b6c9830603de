/*
 * View callbacks for a jwh screen: a list, a result with code and message, a save outcome, plus
 * loading hooks.
 */
package com.zalrivik.task_duodan_picking.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface JwhView extends LoadingListener {
    void showJwhList(Object any) throws JSONException;

    void showResult(int code, String msg, Object any) throws JSONException;

    void showSaveResult(Object any) throws JSONException;
}
