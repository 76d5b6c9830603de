/*
 * Screen contract for platform search: errors with code and data, lists, messages, results, plus
 * loading callbacks.
 */
package com.zalrivik.task_ecpx.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface PlatformSearchView extends LoadingListener {
    void showError(int code, String message, Object data);
    void showList(Object any);
    void showMessage(String message);
    void showResult(Object any);
}
