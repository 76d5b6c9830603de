/*
 * A dialog with four text fields that passes confirmation to an OnConfirmListener; the caller
 * reads the values through getInput1 to getInput4. The views exist only after onCreate, so the
 * getters work only once the dialog has been shown. The close button hides the keyboard for all
 * four fields and dismisses. OK neither dismisses nor hides the keyboard.
 */
package com.zalrivik.task_jhgl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalrivik.task_jhgl.R;
import com.zalrivik.ui.util.KeyboardUtils;

public class QuantityInputDialog extends Dialog {

    private ImageView clearButton;
    private Button okButton;
    private EditText input1;
    private EditText input2;
    private EditText input3;
    private EditText input4;
    private Context context;

    /**
     * The text is trimmed, so "  12 " gives "12" and blank input gives an empty string.
     */
    public String getInput1() {
        return input1.getText().toString().trim();
    }

    public void setCallback(OnConfirmListener callback) {
        this.callback = callback;
    }

    public String getInput2() {
        return input2.getText().toString().trim();
    }

    public String getInput3() {
        return input3.getText().toString().trim();
    }

    public String getInput4() {
        return input4.getText().toString().trim();
    }

    private OnConfirmListener callback;

    public QuantityInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dxsd);

        clearButton = findViewById(R.id.dialog_updatenum_delete);
        input1 = findViewById(R.id.et_dj1);
        input2 = findViewById(R.id.et_dj2);
        input3 = findViewById(R.id.et_dj3);
        input4 = findViewById(R.id.et_dj4);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(context, input1);
                KeyboardUtils.hideKeyboard(context, input2);
                KeyboardUtils.hideKeyboard(context, input3);
                KeyboardUtils.hideKeyboard(context, input4);
                dismiss();
            }
        });

        okButton = findViewById(R.id.dialog_updatenum_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCallback must be called before OK is tapped, because the callback is used
                // here without a null check.
                callback.onConfirm();
            }
        });

        // Focus and the keyboard go to the first field as soon as the dialog is created.
        KeyboardUtils.showKeyboard(context, input1);
    }


}
