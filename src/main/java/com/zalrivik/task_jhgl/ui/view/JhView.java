/*
 * A view that tracks loading and receives either loaded data or a failure, each tagged with an int
 * code.
 */
package com.zalrivik.task_jhgl.ui.view;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface JhView extends LoadingListener {

    void onDataLoaded(int code, Object obj) throws JSONException;

    void onLoadError(int code, String msg);


}
