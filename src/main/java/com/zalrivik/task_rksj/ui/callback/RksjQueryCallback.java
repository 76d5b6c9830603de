/*
 * Loading listener for the shelf allocation steps: the candidate locations, an assigned location,
 * an allocated tray and a finished allocation, with JSON handlers that may throw.
 */
package com.zalrivik.task_rksj.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface RksjQueryCallback extends LoadingListener {

  void showShelfLocations(Object data) throws JSONException;
  void onLocationAssigned(Object data);
  void onTrayAllocated(Object data) throws JSONException;
  void onAllocationFinished(Object data) throws JSONException;

}
