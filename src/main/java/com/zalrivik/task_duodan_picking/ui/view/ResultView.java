/*
 * View callbacks for errors, with or without a payload, and for items, plus inherited loading
 * hooks.
 */
package com.zalrivik.task_duodan_picking.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ResultView extends LoadingListener {
    void showError(int code, String msg);

    void showErrorWithData(int code, String msg, Object any);

    void showItems(Object any) throws JSONException;
}
