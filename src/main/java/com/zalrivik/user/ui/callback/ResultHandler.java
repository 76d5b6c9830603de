/*
 * Listener for one completed result; LoginActivity implements it for user lookups.
 */
package com.zalrivik.user.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface ResultHandler extends LoadingListener {
    void onComplete(Object any);
}
