/*
 * Dialog that collects a tray (托盘) code and a quantity and reports them to an RksjCallback. Text
 * watchers mirror each field into tuopanText and numText, and every action reads those copies, not
 * the views. The confirm button and the quantity field's done key run submit. The tray field's
 * done key reports only when both copies are non-empty, and cancel calls onStart. The content view
 * is inflated up front but attached only in show(), after the window is sized.
 */
package com.zalrivik.task_rksj.helper;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.task_rksj.R;
import com.zalrivik.task_rksj.ui.callback.RksjCallback;

public class SpliteEditDialog extends Dialog {

    private EditText numInput;
    private EditText tpInput;
    private TextView cancelButton;
    private TextView sureButton;
    private Context context;

    private String tuopanText = "";
    private String numText = "";
    private float defaultNum = 0.0f;

    private View contentView;
    private RksjCallback listener;

    public SpliteEditDialog( Context context) {
        this(context,0);
        this.context = context;

        this.initViews();
    }

    public SpliteEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_splite_edit, null);
        cancelButton = (TextView)contentView.findViewById(R.id.tv_cancle);
        sureButton = contentView.findViewById(R.id.tv_sure);
        tpInput = contentView.findViewById(R.id.ed_tp);
        numInput = contentView.findViewById(R.id.ed_num);

        watchInputs();
        setupValidators();

        if(cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog never dismisses itself; closing on cancel or on a result is up to
                    // the listener.
                    if (listener != null) { listener.onStart(); }
                }
            });
        }

        if(sureButton != null) {
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        }

        Window win = getWindow();
        win.setBackgroundDrawableResource(R.color.transparent);


        // Android requires this before content is attached; setContentView runs only in show(), so
        // the order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void setupValidators() {
        // 托盘输入框监听回车键.  执行保存
        InputUtils.setOnDoneListener(tpInput, new InputUtils.ActionCallback() {
            @Override
            public void onAction() {
                // Unlike submit, an empty quantity here means nothing is sent and no toast
                // appears; defaultNum is not applied.
                if (!tuopanText.isEmpty() && !numText.isEmpty()) {
                    if (listener != null) { listener.onResult(tuopanText, numText); }
                }
            }
        });


        // 数量输入框监听回车键, 执行保存
        InputUtils.setOnDoneListener(numInput, new InputUtils.ActionCallback() {
            @Override
            public void onAction() {
                submit();
            }
        });
    }

    // 托盘不能为空; 数量为空时使用默认数量
    private void submit() {
        if (tuopanText.isEmpty()) {
            Toast.makeText(context, "托盘不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Falls back to defaultNum's string form and keeps it in numText; defaultNum 12.5 with a
        // cleared field sends "12.5".
        if (numText.isEmpty()) {
            numText = String.valueOf(defaultNum);
        }

        if (listener != null ) { listener.onResult(tuopanText, numText); }
    }

    // 监听输入框
    private void watchInputs() {
        // onTextChanged receives the field's full current text, so the copies always equal the
        // field contents, including "" after clearInputs.
        tpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tuopanText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        numInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                numText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void clearInputs() {
        numInput.setText("");
        tpInput.setText("");
    }

    public void setDefaultNum(float num) {
        defaultNum = num;
        // Also updates numText through the watcher; 3f is shown and sent as "3.0".
        this.numInput.setText("" + num);
    }

    public void setListener(RksjCallback listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Sizing comes after super.show(). Width is 75% of the screen and height is 80% of that
        // width, so a 1080 px wide screen gives 810 by 648.
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)this.getContext().getSystemService("window");
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        attributes.width = (int)((double)displayMetrics.widthPixels * 0.75D);
        attributes.height = (int)((double)attributes.width * 0.8D);
        window.setAttributes(attributes);
        setContentView(contentView);

        tpInput.setFocusable(true);
        // Focus goes to the tray field so input lands there first.
        tpInput.requestFocus();

    }
}
