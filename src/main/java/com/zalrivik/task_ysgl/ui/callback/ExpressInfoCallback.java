/*
 * Listener with separate hooks for loaded and saved info; each receives an untyped object whose
 * parsing may throw JSONException.
 */
package com.zalrivik.task_ysgl.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ExpressInfoCallback extends LoadingListener {

    void onInfoLoaded(Object any) throws JSONException;

    void onInfoSaved(Object any) throws JSONException;
}
