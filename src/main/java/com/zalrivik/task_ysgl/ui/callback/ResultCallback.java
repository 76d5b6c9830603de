/*
 * Serializable listener that takes a single untyped result and declares no checked exception.
 */
package com.zalrivik.task_ysgl.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import java.io.Serializable;

public interface ResultCallback extends LoadingListener, Serializable {
    void result(Object any);
}
