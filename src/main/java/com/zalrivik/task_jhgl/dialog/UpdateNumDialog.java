/*
 * A dialog for entering one number under a settable title. OK hides the soft keyboard and passes
 * control to an OnConfirmListener, which reads the value through getNumber and decides whether to
 * clear or dismiss. The close button hides the keyboard and dismisses. Views are looked up in
 * onCreate, so setTitle, clear and getNumber work only after the dialog has been shown once. Each
 * show and dismiss is reported to the activity's DialogStateHelper.
 */
package com.zalrivik.task_jhgl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.ui.util.WindowDimmer;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.task_jhgl.R;

public class UpdateNumDialog extends Dialog {

    private ImageView closeButton;
    private Button okButton;
    private TextView titleText;
    private EditText numberInput;
    private Activity activity;
    private OnConfirmListener callback;

    public UpdateNumDialog(@NonNull Activity context) {
        super(context, R.style.MyDialog);
        this.activity = context;
    }

    public void clear() {
        numberInput.setText("");
    }

    public void setCallback(OnConfirmListener callback) {
        this.callback = callback;
    }

    /**
     * Calls with a String argument resolve to this overload instead of Dialog's own setTitle, so
     * the text goes to the layout's title view rather than the window title.
     */
    public void setTitle(String text) {
        titleText.setText(text);
    }

    /**
     * The text is trimmed, so input of only spaces gives an empty string; nothing here parses it
     * as a number.
     */
    public String getNumber() {
        return numberInput.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_num);

        this.closeButton = findViewById(R.id.dialog_updatenum_delete);
        this.titleText = findViewById(R.id.dialog_updatenum_kl);
        this.numberInput = findViewById(R.id.dialog_updatenum_num);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.hideKeyboard(activity, numberInput);
                dismiss();
            }
        });

        okButton = findViewById(R.id.dialog_updatenum_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.hideKeyboard(activity, numberInput);
                // The dialog stays open; the callback must be set first because there is no null
                // check.
                callback.onConfirm();
            }
        });

        // Focus and the keyboard are requested during onCreate, before the window is shown.
        numberInput.setFocusable(true);
        numberInput.requestFocus();
        InputUtils.showKeyboard(activity, numberInput);


        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowDimmer.create(activity).dim();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowDimmer.create(activity).undim();
            }
        });
    }

}
