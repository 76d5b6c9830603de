/*
 * Listener for one finished result; SettingLoadService implements it for settings loads.
 */
package com.zalrivik.user.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface SimpleCallback extends LoadingListener{
    void onDone(Object any);
}
