/*
 * Shows a dialog with a text field and cancel and confirm buttons, passes non-empty input to a
 * PlatformDialogCallback and rejects empty input with a toast. Views and listeners are wired once
 * in setupViews, but the inflated view is attached only in show(), after the window is sized from
 * the screen width. The callback can be set any time before input is submitted, because the
 * listeners read it when they fire.
 */
package com.zalrivik.task_ecpx.db;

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
import com.zalrivik.task_ecpx.R;
import com.zalrivik.task_ecpx.ui.view.PlatformDialogCallback;

/**
 * 输入月台的Dialog
 */
public class EcpxEditDialog extends Dialog {
    private PlatformDialogCallback callback;

    private Context context;
    /**
     * Theme 0 makes Dialog fall back to the context's default dialog theme.
     */
    public EcpxEditDialog(Context context) {
        this(context,0);
        this.context=context;
        setupViews();
    }

    public EcpxEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setupViews();
    }

    private View contentView;

    private void setupViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tm_edit, null);

        // Both buttons are null-checked before listeners are attached, so the keyboard Done action
        // is wired even if the layout lacks them.
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancle);
        TextView sure = (TextView) contentView.findViewById(R.id.tv_sure);
        EditText editText = (EditText) contentView.findViewById(R.id.et_editnum);
        /** 输入完成事件监听 */
        InputUtils.setOnDoneListener(editText, new InputUtils.ActionCallback() {
            @Override
            public void onAction() {
                String number = editText.getText().toString();
                // Only an empty string is rejected; text made only of whitespace is passed on.
                if (number.isEmpty()) {
                    Toast.makeText(context,  "月台不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (callback != null)
                    callback.onSubmit(editText, number);
            }
        });
        if (cancel != null)
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) callback.onCancel ();
                }
            });
        if (sure != null)
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number=editText.getText().toString();
                    if (number.isEmpty()){
                        Toast.makeText(context, "月台不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (callback != null) callback.onSubmit(editText, number);
                }
            });

        // A transparent window background lets only the layout's own background show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This must run before any content is set, which is why setContentView waits until show().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setCallback(PlatformDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (m != null) m.getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        lp.width = (int) (d.widthPixels * 0.75); // 宽度设置为屏幕的0.75
        // For example, a screen 1080 pixels wide gives a width of 810 and a height of 486.
        lp.height = (int) ((double)lp.width * 0.6);// 高度设置为宽度的0.6
        dialogWindow.setAttributes(lp);
        setContentView(contentView);
    }
}
