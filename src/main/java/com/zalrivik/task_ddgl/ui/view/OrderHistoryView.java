/*
 * Callback through which OrderDetailsPresenter delivers order records, alongside the loading
 * hooks.
 */
package com.zalrivik.task_ddgl.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface OrderHistoryView extends LoadingListener {

    void showHistory(Object obj) throws JSONException;

}
