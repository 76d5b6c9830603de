/*
 * Presents a login form with login, user and password fields and hands every result to a
 * LoginListener instead of acting on it. A non-empty login text goes to onInputDone when the login
 * or user field's done action fires, or when the login field loses focus. The password goes to
 * onLogin from its done action or from the login button. The dialog cannot be cancelled by back or
 * an outside touch; only the close icon dismisses it. It notifies the ActivityHelper for its
 * activity on show and on dismiss.
 */
package com.zalrivik.ckfh.dao;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalrivik.ui.util.WindowDimmer;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.ckfh.R;

public class LoginDialog extends Dialog {
    private Activity activity;
    private LoginListener listener;
    private EditText loginEdit, userEdit, passwordEdit;

    public LoginDialog(Activity context, LoginListener listener) {
        super(context, R.style.MyDialog);
        activity = context;
        this.listener = listener;
    }

    /**
     * Always reads the login field, even when triggered from the user field. An empty login is
     * ignored without feedback.
     */
    private void submitInput() {
        String login = loginEdit.getText().toString();
        if (login.isEmpty()) return;
        listener.onInputDone(login);
    }

    /**
     * The EditText fields are assigned only in onCreate, so this must be called after the dialog
     * has been created. Moving focus to the password can make the login field lose focus, which
     * runs submitInput again.
     */
    public void fillFields(String user, String login) {
        userEdit.setText(user);
        loginEdit.setText(login);
        passwordEdit.setFocusable(true);
        passwordEdit.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        // Both calls together keep the dialog open on back presses and outside touches.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        loginEdit = findViewById(R.id.mainDLMedtext);
        userEdit = findViewById(R.id.mainYHMedtext);
        passwordEdit = findViewById(R.id.mainMLedtext);
        final Button login = findViewById(R.id.mainBtnDL);
        final ImageView close = findViewById(R.id.ivClose);

        InputUtils.setOnDoneListener(loginEdit, new InputUtils.ActionCallback() {
            @Override
            public void onAction() {
                submitInput();
            }
        });

        InputUtils.setOnDoneListener(userEdit, new InputUtils.ActionCallback() {
            @Override
            public void onAction() {
                submitInput();
            }
        });

        InputUtils.setOnDoneListener(passwordEdit, new InputUtils.ActionCallback() {
            @Override
            public void onAction() {
                // Sends the password text as typed, including an empty one; checking it is left to
                // the listener.
                listener.onLogin(passwordEdit.getText().toString());
            }
        });

        // The show and dismiss hooks both go through ActivityHelper.of(activity), so the activity
        // passed to the constructor is tracked for both events.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowDimmer.create(activity).undim();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowDimmer.create(activity).dim();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLogin(passwordEdit.getText().toString());
            }
        });

        // Leaving the login field by any means submits the login, so a user who moves to the
        // password field triggers onInputDone without pressing done.
        loginEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    submitInput();
                }
            }
        });
    }

    /**
     * onInputDone receives the login text, and onLogin receives the password text.
     */
    public interface LoginListener {
        void onLogin(String password);

        void onInputDone(String login);
    }
}
