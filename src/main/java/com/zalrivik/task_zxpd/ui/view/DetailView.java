/*
 * View contract for screens that render a detail payload and a summary payload.
 */
package com.zalrivik.task_zxpd.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface DetailView extends LoadingListener {

    public void showDetail(Object o) throws JSONException ;

    public void showSummary(Object o) throws JSONException ;
}
