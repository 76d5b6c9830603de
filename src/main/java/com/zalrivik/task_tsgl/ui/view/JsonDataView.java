/*
 * View callback for data loaded initially and updated later; either handler may throw
 * JSONException.
 */
package com.zalrivik.task_tsgl.ui.view;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface JsonDataView extends LoadingListener {
    void  onDataUpdated(Object data) throws JSONException;
    void onDataLoaded(Object data) throws JSONException;
}
