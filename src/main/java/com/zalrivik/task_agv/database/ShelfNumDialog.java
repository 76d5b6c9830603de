/*
 * Shows a borderless popup with a number field, a close icon and a confirm button. Confirming
 * parses the field as a float and passes it to the listener set through setListener. The content
 * view is inflated and wired at construction, while sizing and attaching it happens in show. The
 * listener can therefore be set at any time before the user taps confirm.
 */
package com.zalrivik.task_agv.database;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.ui.callback.FloatValueListener;

public class ShelfNumDialog extends Dialog {
    private View contentView;
    private Context context;
    /**
     * Null until setListener is called; while it is null, confirm taps do nothing.
     */
    private FloatValueListener listener;
    public ShelfNumDialog(Context context) {
        this(context, 0);
        this.context = context;
        initView();
    }

    private ShelfNumDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_shl, null);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        EditText et_editnum = (EditText) contentView.findViewById(R.id.et_editnum);
        iv_close.setOnClickListener(v -> dismiss());
        // The confirm handler is attached only when the inflated layout contains that view.
        if (tv_sure != null) tv_sure.setOnClickListener(v -> {
            if (listener != null)
                try {
                    // Text that Float.valueOf rejects, including an empty field, throws
                    // NumberFormatException, which is swallowed, so the listener is not called;
                    // the dialog is not dismissed on confirm either way.
                    listener.onProgress(Float.valueOf(et_editnum.getText().toString()));
                } catch (NumberFormatException ignored) {
                }
        });
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        InputUtils.showKeyboard(getContext(), et_editnum);
    }

    public void setListener(FloatValueListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) windowManager.getDefaultDisplay().getMetrics(dm);
        //按屏幕的宽的百分比设置对话框宽度
        lp.width = (int) (0.75 * dm.widthPixels);
        // Width is three quarters of the display width, so a 1080 px wide screen gives 810 px; the
        // edited attributes take effect only once written back with setAttributes.
        w.setAttributes(lp);
        setContentView(contentView);
    }
}
