/*
 * Loading listener reporting whether a page loaded or failed; both handlers may throw
 * JSONException.
 */
package com.zalrivik.task_rksj.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface RksjSubmitCallback extends LoadingListener {
  void onPageLoaded(Object data) throws JSONException;
  void onPageFailed(Object data) throws JSONException;

}
