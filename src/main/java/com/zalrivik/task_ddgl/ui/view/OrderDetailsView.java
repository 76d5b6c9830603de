/*
 * Callbacks for an order-details screen: the loaded line items, and a notice that one item has
 * changed.
 */
package com.zalrivik.task_ddgl.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface OrderDetailsView extends LoadingListener {

    void showDetails(Object obj) throws JSONException;

    void showItemChanged(Object obj);

}
