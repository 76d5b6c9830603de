/*
 * A view that only receives a jwh list, plus inherited loading hooks.
 */
package com.zalrivik.task_duodan_picking.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface LoadView extends LoadingListener {
    void showJwhList(Object any) throws JSONException;
}
