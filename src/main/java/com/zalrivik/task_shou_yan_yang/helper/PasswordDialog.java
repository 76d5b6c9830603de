/*
 * Dialog that checks the second inspector of an acceptance in two steps: first the inspector's
 * code is typed and handed to onPasswordEntered (the screen looks the user up); once the screen
 * passes the found user in setDzyInfo, the dialog asks for that user's password and hands it to
 * onPasswordVerified, where the screen compares it. The screen dismisses the dialog on success.
 */
package com.zalrivik.task_shou_yan_yang.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.task_shou_yan_yang.R;
import com.zalrivik.ui.toast.ToastKt;

public class PasswordDialog extends Dialog {

    public interface PasswordDialogCallback {
        /** The second inspector's code, to look the user up. */
        void onPasswordEntered(String pwd);

        /** The password typed for the user given to setDzyInfo. */
        void onPasswordVerified(String pwd);
    }

    private final PasswordDialogCallback callback;
    private final TextView tvTitle;
    private final EditText editText;
    /** Empty until setDzyInfo: the dialog asks for the code first, then for the password. */
    private String dzyCode = "";

    public PasswordDialog(Context context, PasswordDialogCallback callback) {
        super(context);
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tm_edit, null);
        tvTitle = view.findViewById(R.id.tvTitle);
        editText = view.findViewById(R.id.et_editnum);
        askCode();
        InputUtils.setOnDoneListener(editText, new InputUtils.ActionCallback() {
            @Override
            public void onAction() {
                confirm();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askCode();
                dismiss();
            }
        });
        setContentView(view);
    }

    /** The user found for the typed code: the dialog now asks for that user's password. */
    public void setDzyInfo(String dzyName, String dzyCode) {
        this.dzyCode = dzyCode;
        tvTitle.setText("第二验收人：" + dzyName);
        editText.setText("");
        editText.setHint("输入密码");
    }

    private void askCode() {
        dzyCode = "";
        tvTitle.setText("第二验收人");
        editText.setText("");
        editText.setHint("输入第二验收人编码");
    }

    private void confirm() {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            ToastKt.showToast(getContext(), dzyCode.isEmpty() ? "编码不能为空" : "密码不能为空", 2000);
            return;
        }
        if (dzyCode.isEmpty()) {
            callback.onPasswordEntered(text);
        } else {
            callback.onPasswordVerified(text);
        }
    }
}
