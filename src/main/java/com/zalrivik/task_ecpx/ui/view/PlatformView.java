/*
 * Contract ExchangePlatformActivity implements: platform data, submit result, loading callbacks.
 */
package com.zalrivik.task_ecpx.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface PlatformView extends LoadingListener {
    void showPlatforms(Object any);
    void showSubmitResult(Object any);
}
