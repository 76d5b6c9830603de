/*
 * Callbacks for the bill search screen: search results and per-row upload results.
 */
package com.alrabex.task_bhsj.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface BillSearchView extends LoadingListener {
    void showSearchResult(Object any) throws JSONException;

    void showUploadResult(Object any, int position) throws JSONException;
}
