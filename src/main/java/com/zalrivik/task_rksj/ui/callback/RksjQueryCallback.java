/*
 * Loading listener for a paged query: first load, empty result, and refresh success or failure,
 * with JSON handlers that may throw.
 */
package com.zalrivik.task_rksj.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface RksjQueryCallback extends LoadingListener {

  void onFirstLoaded(Object data) throws JSONException;
  void onEmpty(Object data);
  void onRefreshed(Object data) throws JSONException;
  void onRefreshFailed(Object data) throws JSONException;

}
