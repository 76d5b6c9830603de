/*
 * Asks how a checked quantity splits into whole cases, mixed cases and mixed bags: three labelled
 * number fields with cancel and confirm buttons. setQuantities fills the fields and sets the
 * listener; confirm closes the dialog and passes the three texts, in that order, to the listener.
 * setDefaultQuantities renames the three labels (the names the server configured for the split
 * kinds).
 */
package com.zalrivik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SplitDialog extends Dialog {

    public interface SplitListener {
        void onConfirm(String zhshl, String pxshl, String pdshl);
    }

    private final TextView[] labels = new TextView[3];
    private final EditText[] inputs = new EditText[3];
    private SplitListener listener;

    public SplitDialog(Context context) {
        super(context);
        setTitle("拆分数量");
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        String[] names = {"整货", "拼箱", "拼袋"};
        for (int i = 0; i < 3; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            labels[i] = new TextView(context);
            labels[i].setText(names[i]);
            row.addView(labels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            inputs[i] = new EditText(context);
            inputs[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            row.addView(inputs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
            content.addView(row);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createButton(context, "取消", padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView confirm = createButton(context, "确定", padding);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(textOf(0), textOf(1), textOf(2));
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(buttons);
        setContentView(content);
    }

    /**
     * Fills the three fields (whole cases, mixed cases, mixed bags) and replaces the listener.
     */
    public void setQuantities(String zhshl, String pxshl, String pdshl, SplitListener listener) {
        inputs[0].setText(zhshl);
        inputs[1].setText(pxshl);
        inputs[2].setText(pdshl);
        this.listener = listener;
    }

    /**
     * Sets the labels of the three fields, in the same order.
     */
    public void setDefaultQuantities(String zhName, String pxName, String pdName) {
        labels[0].setText(zhName);
        labels[1].setText(pxName);
        labels[2].setText(pdName);
    }

    private String textOf(int index) {
        return inputs[index].getText().toString().trim();
    }

    private static TextView createButton(Context context, String text, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }
}
