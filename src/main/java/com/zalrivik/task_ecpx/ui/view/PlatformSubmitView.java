/*
 * View contract receiving platform data and submit results, plus loading callbacks.
 */
package com.zalrivik.task_ecpx.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface PlatformSubmitView extends LoadingListener {
    void showPlatforms(Object any);
    void showSubmitResult(Object any);
}
