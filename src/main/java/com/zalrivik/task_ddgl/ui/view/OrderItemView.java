/*
 * Callbacks for a screen that lists order items and reacts when an item update arrives.
 */
package com.zalrivik.task_ddgl.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface OrderItemView extends LoadingListener {

    void showItemUpdate(Object obj);

    void showItems(Object obj) throws JSONException;

}
