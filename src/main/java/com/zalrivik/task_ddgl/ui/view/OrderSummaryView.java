/*
 * Callback through which OrderSummaryPresenter delivers its summary, alongside the loading hooks.
 */
package com.zalrivik.task_ddgl.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface OrderSummaryView extends LoadingListener {

    void showSummary(Object obj) throws JSONException;

}
