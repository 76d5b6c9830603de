/*
 * View contract taking one untyped data payload plus loading callbacks.
 */
package com.zalrivik.task_zxpd.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface DataView extends LoadingListener {

      void showData(Object o);
}
