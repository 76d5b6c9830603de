/*
 * Builds a labeled text field by inflating one of two layouts, vertical or horizontal, into this
 * RelativeLayout and looking up its child views by id. bindData then copies the stored label, hint
 * and input settings onto those views once. Focus on the EditText switches the label between its
 * normal and selected color and size, and shows or hides the clear icon. The XML constructor reads
 * these settings from attributes before inflating; the other two constructors inflate with the
 * field defaults.
 */
package com.zalrivik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InputEditTextView extends RelativeLayout {

    private Context context;

    // 标题与输入框的颜色
    private int tvColor;
    private int tvSelectColor;
    private int evHintColor;
    private int evColor;

    // 标题与输入框的文字大小
    private int tvTextSize;
    private int tvSelectTextSize;
    private int evTextSize;

    // 标题、提示与输入文本
    private String tvText;
    private String hintText;
    private String evText;
    /**
     * Defaults to false, so views built by the two code-only constructors start with a
     * non-focusable field; readAttributes replaces it with ev_is_input, which defaults to true.
     */
    private boolean editable = false;
    private int maxLines = 1;
    private boolean mustFill = false;
    private boolean inputNumber = false;

    // View
    private TextView tvInput;
    private EditText etInput;
    private RelativeLayout inputLayout;
    private ImageView clearIcon;
    private Button searchButton;
    private TextView stateView;


    public InputEditTextView(Context context) {
        super(context);
        this.context = context;
        tvText = "";
        hintText = "";
        evText = "";
        initViews(true);

    }

    public InputEditTextView(Context context, boolean isVertical) {
        super(context);
        this.context = context;
        tvText = "";
        hintText = "";
        evText = "";
        initViews(isVertical);
    }

    public InputEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        tvText = "";
        hintText = "";
        evText = "";
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InputEditTextView);
        tvColor = ta.getColor(R.styleable.InputEditTextView_tv_color, Color.parseColor("#FF191F25"));
        tvSelectColor = ta.getColor(R.styleable.InputEditTextView_tv_select_color, getResources().getColor(R.color.blue_26A5F4));
        evHintColor = ta.getColor(R.styleable.InputEditTextView_ev_hint_color, Color.parseColor("#FFA3A5A8"));
        evColor = ta.getColor(R.styleable.InputEditTextView_ev_text_color, Color.parseColor("#FF585858"));

        tvTextSize = ta.getColor(R.styleable.InputEditTextView_tv_text_size, 12);
        tvSelectTextSize = ta.getColor(R.styleable.InputEditTextView_tv_select_text_size, 12);
        evTextSize = ta.getColor(R.styleable.InputEditTextView_ev_text_size, 13);

        // getString gives null when an attribute is absent, replacing the empty strings set by the
        // constructor; getEvText and restoreEditText both handle a null evText.
        tvText = ta.getString(R.styleable.InputEditTextView_tv_text);
        evText = ta.getString(R.styleable.InputEditTextView_ev_text);
        hintText = ta.getString(R.styleable.InputEditTextView_ev_hint_text);
        mustFill = ta.getBoolean(R.styleable.InputEditTextView_must_fill, false);
        inputNumber = ta.getBoolean(R.styleable.InputEditTextView_input_number, false);
        editable = ta.getBoolean(R.styleable.InputEditTextView_ev_is_input, true);
        maxLines = ta.getInteger(R.styleable.InputEditTextView_max_line, 1);

        // The vertical layout is used when the attribute is missing.
        boolean isVertical = ta.getBoolean(R.styleable.InputEditTextView_is_vertical, true);
        ta.recycle();

        initViews(isVertical);
    }

    private void initViews(boolean isVertical) {
        if (isVertical) {
            // Both layouts must contain every id looked up below, since the listeners are set on
            // those views without null checks.
            LayoutInflater.from(context).inflate(R.layout.view_input_edittextview, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_horizontal_input_edittextview, this);
        }
        inputLayout = findViewById(R.id.rl_input);
        clearIcon = findViewById(R.id.iv_clear);
        searchButton = findViewById(R.id.btn_search);
        tvInput = findViewById(R.id.tv_input);
        etInput = findViewById(R.id.et_input);
        stateView = findViewById(R.id.tv_state);

        // A non-editable field cannot take focus, so for it the clear icon and the selected label
        // style never appear.
        if (!editable) {
            etInput.setFocusable(false);
            etInput.setCursorVisible(false);
            etInput.setTextIsSelectable(false);
        }

        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.setText("");
            }
        });

        // Tapping the label makes the field focusable again and moves focus into it, even when it
        // was made non-focusable above.
        tvInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.setFocusable(true);
                etInput.requestFocus();
            }
        });

        // The label style is read from the fields on each focus change, so the label color and
        // size setters take effect at the next change.
        etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearIcon.setVisibility(VISIBLE);
                    tvInput.setTextColor(tvSelectColor);
                    tvInput.setTextSize(tvSelectTextSize);
                } else {
                    clearIcon.setVisibility(GONE);
                    tvInput.setTextColor(tvColor);
                    tvInput.setTextSize(tvTextSize);
                }
            }
        });


        bindData();
    }

    private void bindData() {
        tvInput.setText(tvText);
        tvInput.setTextSize(tvTextSize);
        tvInput.setTextColor(tvColor);

        etInput.setText(evText);
        etInput.setTextSize(evTextSize);
        etInput.setTextColor(evColor);
        etInput.setHintTextColor(evHintColor);
        etInput.setHint(hintText);
        etInput.setMaxLines(maxLines);
        // The input type is set only for single-line fields; with more lines the type from the
        // layout stays.
        if (maxLines ==1){
            etInput.setInputType(inputNumber == true ? InputType.TYPE_CLASS_NUMBER: InputType.TYPE_CLASS_TEXT);
        }

        // The state view marks a required field and is shown only when mustFill is set.
        stateView.setVisibility(mustFill ? VISIBLE : GONE);

    }


    /**
     * 还原EditText
     */
    public void restoreEditText(){
        if (etInput != null){
            etInput.setText(evText);
            // Puts the cursor after the restored text, or at 0 when evText is null.
            etInput.setSelection(evText == null ? 0 : evText.length());
        }
    }

    public String getEditTextValue(){
        return  etInput.getText().toString();
    }

    public EditText getEditTextView(){
        return etInput;
    }


    public int getEvColor() {
        return evColor;
    }

    public int getEvSize() {
        return evTextSize;
    }

    public String getEvText() {
        if (evText == null) {
            return "";

        }
        return evText;

    }

    public int getHintColor() {
        return evHintColor;
    }

    public String getHintText() {
        return hintText;
    }

    public int getTvColor() {
        return tvColor;
    }

    public int getTvSelectColor() {
        return tvSelectColor;

    }

    public int getTvSelectSize() {
        return tvSelectTextSize;
    }

    public int getTvSize() {
        return tvTextSize;

    }

    public String getTvText() {
        return tvText;
    }

    public void setBtnText(String btnText) {
        if (searchButton != null) {
            searchButton.setText(btnText);
        }
    }

    /**
     * The field color, size, hint and hint color setters only store the value; bindData applies
     * these and runs only once, from initViews, so the shown EditText keeps its current look.
     */
    public void setEvColor(int evColor) {
        this.evColor = evColor;
    }

    public void setEvSize(int evTextSize) {
        this.evTextSize = evTextSize;
    }

    public void setEvText(String evText) {
        this.evText = evText;
        // Unlike most setters, this one also pushes the text into the EditText and moves the
        // cursor to its end.
        restoreEditText();

    }

    public void setHintColor(int evHintColor) {
        this.evHintColor = evHintColor;

    }

    public void setHintText(String hintText) {
        this.hintText = hintText;

    }

    public void setInput(boolean editable) {
        this.editable = editable;
        if (etInput != null) {
            etInput.setFocusable(editable);
            etInput.setCursorVisible(editable);
            etInput.setTextIsSelectable(editable);
            // Turning input on also enables focus in touch mode and moves focus into the field,
            // which brings on the selected label style.
            if (this.editable) {
                etInput.setFocusableInTouchMode(true);
                etInput.requestFocus();
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnIetTouchListener(OnTouchListener onTouchListener) {
        // The same listener receives touches on both the container and the field.
        inputLayout.setOnTouchListener(onTouchListener);
        etInput.setOnTouchListener(onTouchListener);

    }

    public interface OnSearchClickListener {
        public void onSearch(int state, String value);
    }

    public void setOnSearchClickListener(final OnSearchClickListener listener) {
        if (searchButton != null) {
            searchButton.setVisibility(VISIBLE);
            searchButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The callback always receives 0 and an empty string; the current text is
                    // available through getEditTextValue.
                    listener.onSearch(0, "");

                }
            });

        }
    }

    public void setOnTextChangeListener(TextWatcher textWatcher) {
        if (etInput != null) {
            // Watchers are added rather than replaced, so each call adds one more.
            etInput.addTextChangedListener(textWatcher);

        }
    }

    public void setTvColor(int tvColor) {
        this.tvColor = tvColor;

    }

    public void setTvSelectColor(int tvSelectColor) {
        this.tvSelectColor = tvSelectColor;

    }

    public void setTvSelectSize(int tvSelectSize) {
        this.tvSelectTextSize = tvSelectSize;

    }

    public void setTvSize(int tvSize) {
        this.tvTextSize = tvSize;

    }

    public void setTvText(String tvText) {
        this.tvText = tvText;
        if (tvInput != null) {
            // The label view updates at once, while the label color and size setters wait for a
            // focus change.
            tvInput.setText(tvText);
        }
    }

}
