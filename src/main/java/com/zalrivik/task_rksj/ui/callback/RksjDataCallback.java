/*
 * Loading listener for one load and one save, each with a success and a failure method; success
 * handlers may throw checked parsing exceptions.
 */
package com.zalrivik.task_rksj.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public interface RksjDataCallback extends LoadingListener {

  void onDataLoaded(Object data) throws JSONException;
  void onLoadFailed(Object data);

  void onDataSaved(Object data) throws UnsupportedEncodingException, JSONException;
  void onSaveFailed(Object data);

}
