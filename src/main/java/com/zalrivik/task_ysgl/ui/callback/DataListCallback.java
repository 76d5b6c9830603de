/*
 * Serializable listener with one hook that receives untyped list data and may throw JSONException.
 */
package com.zalrivik.task_ysgl.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import java.io.Serializable;

import org.json.JSONException;

public interface DataListCallback extends LoadingListener, Serializable {

    void getDatas(Object any) throws JSONException;
}
