/*
 * Reports a performed action as an untyped Object; handlers may throw JSONException.
 */
package com.alrabex.task_spyw.ui.listener;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface SpywActionListener extends LoadingListener {

    void onActionPerformed(Object action) throws JSONException;
}
