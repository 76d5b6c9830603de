/*
 * Shows a dialog that cannot be cancelled, with a message, a text input, a close icon and a
 * confirm button, and hands the trimmed input to a listener that the caller supplies. Callers
 * build it through create, chain setMessage and setListener, then show it. The views exist only
 * after onCreate, so a message set earlier is stored and applied there. Showing and dismissing are
 * reported to DialogStateHelper for the owning activity.
 */
package com.zalrivik.task_duodan_picking.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.ui.util.WindowDimmer;
import com.zalrivik.task_duodan_picking.R;

public class UpdateNumDialog extends Dialog {

    private ImageView closeButton;
    private TextView messageView;
    private EditText input;
    private TextView confirmButton;
    /**
     * Kept so the show and dismiss hooks report to DialogStateHelper for this same activity.
     */
    private Activity activity;
    private String inputText = "";
    private String message="";

    private OnConfirmListener listener;

    private UpdateNumDialog(@NonNull Activity activity) {
        super(activity, R.style.MyDialog);
        this.activity=activity;
    }

    /**
     * The constructor is private, so this is the only way to build the dialog; it applies
     * R.style.MyDialog and remembers the activity.
     */
    public static UpdateNumDialog create(Activity activity) {
        UpdateNumDialog dialog = new UpdateNumDialog(activity);
        return dialog;
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a confirm tap does nothing and the dialog stays open. With
                // one, the text is trimmed, stored in inputText and passed on, and only then is
                // the dialog dismissed.
                if (listener != null) {
                    inputText = input.getText().toString().trim();
                    listener.onConfirm(inputText);
                    dismiss();
                }
            }
        });
    }

    /**
     * 重设消息
     */
    private void refreshMessage() {
        // messageView is null until onCreate runs, so an early setMessage only stores the text. A
        // null message leaves the text already shown unchanged.
        if (messageView != null && message != null) {
            messageView.setText(message);
        }
    }

    private void findViews() {
        closeButton = findViewById(R.id.img_asktask_updatenum);
        messageView = findViewById(R.id.tv_asktask_updatenum);
        input = findViewById(R.id.et_asktask_updatenum);
        confirmButton = findViewById(R.id.btn_asktask_updatenum);
    }

    public UpdateNumDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public UpdateNumDialog setMessage(String message) {
        this.message = message;
        refreshMessage();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_updatenum);

        // The back key and outside taps cannot close the dialog, so the close icon and the confirm
        // button are the only ways out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        findViews();
        refreshMessage();
        bindListeners();

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                WindowDimmer.create(activity).undim();
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                WindowDimmer.create(activity).dim();
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirm(String input);
    }
}
