/*
 * Receives menu data and request results from a presenter, alongside the inherited loading
 * callbacks.
 */
package com.zalrivik.task_zdybb.ui.contract;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ZdyMenuView extends LoadingListener{
    void showMenus(Object any) throws JSONException;
    void showResult(Object any) throws JSONException;
}
