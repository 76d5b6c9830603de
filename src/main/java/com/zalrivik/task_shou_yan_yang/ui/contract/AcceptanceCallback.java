/*
 * Callback contract for a loading-aware view that receives list, detail and result payloads as
 * untyped objects, any of which may throw JSONException.
 */
package com.zalrivik.task_shou_yan_yang.ui.contract;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface AcceptanceCallback extends LoadingListener {
    void showList(Object mContentData) throws JSONException;

    void showDetail(Object mContentData) throws JSONException;

    void showResult(Object mContentData) throws JSONException;
}
