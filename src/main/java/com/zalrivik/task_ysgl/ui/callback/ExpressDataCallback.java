/*
 * Serializable listener that receives untyped data for a fetch and for a save; parsing either may
 * throw JSONException.
 */
package com.zalrivik.task_ysgl.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import java.io.Serializable;

import org.json.JSONException;

public interface ExpressDataCallback extends LoadingListener, Serializable {

    void getDatas(Object any) throws JSONException;

    void save(Object any) throws JSONException;
}
