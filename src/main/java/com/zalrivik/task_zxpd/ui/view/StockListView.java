/*
 * Contract the stocking presenters use to deliver an untyped stock-list payload.
 */
package com.zalrivik.task_zxpd.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface StockListView extends LoadingListener {

    public void showStockList(Object stockList) throws JSONException;
}
