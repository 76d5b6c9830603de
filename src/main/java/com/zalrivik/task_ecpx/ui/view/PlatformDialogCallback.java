/*
 * Dialog callbacks: cancel, or submit the entered platform with its field.
 */
package com.zalrivik.task_ecpx.ui.view;

import android.widget.EditText;

public interface PlatformDialogCallback {
    void onCancel();
    void onSubmit(EditText editText, String platform);
}
