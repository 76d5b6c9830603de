/*
 * View contract for options: showOptions and showOptionsSaved may throw JSONException while
 * parsing, and showOptionError declares no checked exception.
 */
package com.zalrivik.task_ysgl.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ExpressOptionView extends LoadingListener {

    void showOptionError(Object any);

    void showOptions(Object any) throws JSONException;

    void showOptionsSaved(Object any) throws JSONException;

}
