/*
 * View callbacks for a jwh list and a save result; SelectJwhActivity implements both.
 */
package com.zalrivik.task_duodan_picking.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface JwhSaveView extends LoadingListener {
    void showJwhList(Object any) throws JSONException;

    void showSaveResult(Object any) throws JSONException;
}
