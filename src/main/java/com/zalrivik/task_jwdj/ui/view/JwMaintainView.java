/*
 * Adds result, list and detail deliveries, all typed only as Object, to the LoadingListener
 * callbacks, plus two failure paths that each carry an int code and a message. showResult and
 * showDetail may throw JSONException back to their caller.
 */
package com.zalrivik.task_jwdj.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * <pre>
 *     desc   : JwMaintainActivity 的视图接口
 * </pre>
 */
public interface JwMaintainView extends LoadingListener {
    // 加载结果
    void showResult(@NotNull Object any) throws JSONException;

    // 错误信息
    void showError(int code, @NotNull String error_msg);

    void showFailure(int status_code, @NotNull String msg);

    void showList(@NotNull Object any);

    // 显示详情
    void showDetail(@NotNull Object any) throws JSONException;

}
