/*
 * Declares one onProgress callback; its argument is a boxed Float and so may be null.
 */
package com.zalrivik.task_agv.ui.callback;

/**
 * 浮点值回调。
 */
public interface FloatValueListener {
    void onProgress(Float progress);
}
