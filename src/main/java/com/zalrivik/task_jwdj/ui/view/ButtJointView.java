package com.zalrivik.task_jwdj.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.jetbrains.annotations.NotNull;

/**
 * <pre>
 *     desc   : 架位对接视图
 * </pre>
 */
public interface ButtJointView extends LoadingListener {

    // 提交成功
    void onSuccess(@NotNull Object any);
}
