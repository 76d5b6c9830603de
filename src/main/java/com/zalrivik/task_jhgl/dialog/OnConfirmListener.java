/*
 * Callback that both input dialogs call when their OK button is tapped.
 */
package com.zalrivik.task_jhgl.dialog;

public interface OnConfirmListener {
    /**
     * 点击 确定事件处理
     */
    void onConfirm();
}
