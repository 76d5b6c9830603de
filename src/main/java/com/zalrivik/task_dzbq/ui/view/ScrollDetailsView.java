/*
 * Loading listener implemented by ScrollDetailsActivity, with four untyped callbacks that may each
 * throw JSONException while handling their payload.
 */
package com.zalrivik.task_dzbq.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ScrollDetailsView extends LoadingListener {
    void onStart(Object any) throws JSONException;

    void onSuccess(Object any) throws JSONException;

    void onCancel(Object any) throws JSONException;

    void onResult(Object any) throws JSONException;
}
