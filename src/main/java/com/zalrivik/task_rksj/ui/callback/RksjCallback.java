/*
 * Callback with a start signal and a result carrying two strings.
 */
package com.zalrivik.task_rksj.ui.callback;

public interface RksjCallback {

  void onStart();

  void onResult(String submit, String submitdjsn);
}
