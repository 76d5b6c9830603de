/*
 * Shows a small dialog that asks for a password-style code and passes it on through a FilterInput
 * callback. The dialog does not check the code itself. Both the keyboard done action and the
 * confirm button reject empty input with a toast; any other text goes to fillText. The cancel
 * button only calls reset on the callback. The view is built when the dialog is constructed, but
 * it is attached and sized only in show().
 */
package com.zalrivik.ckfh.dao;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.ckfh.R;
import com.zalrivik.ckfh.ui.contract.FilterInput;

public class PasswordDialog extends Dialog {
    private View view;
    private FilterInput listener;
    private Context context;

    /**
     * The private constructor already calls initViews before context is assigned. The field is set
     * before any click can run, so toasts always have a context. The call below builds the view
     * again, and show() attaches the view from this last build.
     */
    public PasswordDialog( Context context) {
        this(context, 0);
        this.context=context;

        initViews();
    }

    /**
     * Theme id 0 selects the default dialog theme.
     */
    private PasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tm_edit, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        final TextView cancle = view.findViewById(R.id.tv_cancle);
        TextView sure = view.findViewById(R.id.tv_sure);
        final EditText editText = view.findViewById(R.id.et_editnum);

        tvTitle.setText("口令校验");

         editText.setHint("输入高级口令");

        // Same path as the confirm button: empty text only shows a toast, and anything else is
        // handed to the callback together with the EditText.
        InputUtils.setOnDoneListener(editText, new InputUtils.ActionCallback() {
            @Override
            public void onAction() {

                String code = editText.getText().toString();
                if (code.isEmpty()) {
                    Toast.makeText(context, "口令不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.fillText(editText, code);
                }
            }
        });
        // Cancel does not dismiss the dialog; closing or clearing is left to the callback's reset.
        if (cancle != null) {
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.reset();
                }
            });
        }
        if (sure != null) {
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String code = editText.getText().toString();
                    if (code.isEmpty()) {
                        Toast.makeText(context, "口令不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (listener != null) {
                        listener.fillText(editText, code);
                    }
                }
            });
        }

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Called here, while the view is not yet attached, because a window feature must be
        // requested before setContentView, which runs only in show().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Without a callback, valid input and cancel are silently ignored.
     */
    public void setCallback(FilterInput listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (m != null) {
            m.getDefaultDisplay().getMetrics(d);
        }
        // The window width is three quarters of the screen width, and the height is 0.6 of that
        // width. For a 1080-pixel-wide screen that gives 810 by 486 pixels. If no WindowManager is
        // found, the metrics stay zero and both sizes become 0.
        lp.width = (int) (0.75 * d.widthPixels);
        lp.height = (int) (0.6 * lp.width);
        dialogWindow.setAttributes(lp);
        setContentView(view);
    }
}
