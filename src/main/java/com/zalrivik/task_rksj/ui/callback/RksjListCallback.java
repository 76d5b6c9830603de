/*
 * Loading listener for a record list: load, detail, save, delete and status change each report
 * success here, while errors and cancellation share two untyped handlers and most success methods
 * throw checked exceptions.
 */
package com.zalrivik.task_rksj.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public interface RksjListCallback extends  LoadingListener {

  void onRecordsLoaded(Object data) throws UnsupportedEncodingException;
  void onDetailLoaded(Object data) throws JSONException;
  void onItemSaved(Object data) throws UnsupportedEncodingException;
  void onItemDeleted(Object data) throws UnsupportedEncodingException;
  void onStatusChanged(Object data) throws UnsupportedEncodingException;
  void onError(Object data);
  void onCancel(Object data);
}
