/*
 * Builds the widgets of a report form in code, all tied to one activity, with dp sizes turned into
 * pixels through DensityUtil. Most builders return a view for the caller to place. The spinner row
 * is instead handed to a ComboBoxListener. The date row returns a clickable label that opens a
 * date dialog and remembers the picked date between openings.
 */
package com.zalrivik.task_zdybb.helper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.utils.DateUtils;
import com.zalrivik.task_zdybb.R;
import com.zalrivik.task_zdybb.adapter.SpinnerItemAdapter;
import com.zalrivik.task_zdybb.model.OptionItem;
import com.zalrivik.task_zdybb.ui.contract.ComboBoxListener;
import com.zalrivik.ui.dialog.doubletime.DateDialog;
import com.zalrivik.ui.dialog.doubletime.DateSelectCallback;
import com.zalrivik.ui.dialog.doubletime.type.DateTimeType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ReportFormViews {
    /**
     * The activity is the Context for every created view and the host the date dialog is shown on.
     */
    private Activity activity;

    public ReportFormViews(Activity self) {
        Intrinsics.checkParameterIsNotNull(self, "self");
        this.activity = self;
    }

    public final View createDivider() {
        View divider = new View(this.activity);
        // -1 is MATCH_PARENT, which gives a full-width band 3dp tall.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(3.0F));
        divider.setBackgroundColor(this.activity.getResources().getColor(R.color.bg));
        divider.setLayoutParams(params);
        return divider;
    }

    /**
     * input is the prefilled text and hint shows while the field is empty. The field is 45dp high,
     * single-line, with a transparent background and 10dp side padding. Nothing here listens for
     * changes, so the caller reads the returned EditText.
     */
    public final EditText createInputField(String input, String hint) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        Intrinsics.checkParameterIsNotNull(hint, "hint");
        EditText editText = new EditText(this.activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(45.0F));
        editText.setBackgroundColor(this.activity.getResources().getColor(R.color.transparent));
        editText.setHint(hint);
        editText.setText(input);
        editText.setTextSize(16.0F);
        editText.setTextColor(this.activity.getResources().getColor(R.color.fuhe_text_left));
        editText.setLayoutParams(params);
        editText.setSingleLine(true);
        editText.setPadding(DensityUtil.dp2px(10.0F), 0, DensityUtil.dp2px(10.0F), 0);
        return editText;
    }

    /**
     * Nothing is returned: the label-plus-spinner row goes to listener.addComboBox, which decides
     * where it is placed and keeps the spinner so its selection can be read.
     */
    public final void createSpinnerRow(ArrayList<OptionItem> list, String seStr, String name, ComboBoxListener listener) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        Intrinsics.checkParameterIsNotNull(seStr, "seStr");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        int size = DensityUtil.dp2px(10.0F);
        LinearLayout linearLayout = new LinearLayout(this.activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(45.0F));
        linearLayout.setLayoutParams(layoutParams);
        // 0 is horizontal orientation and 16 is center-vertical gravity, so the label and the
        // spinner sit side by side and are vertically centred.
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(this.activity);
        textView.setLayoutParams(lp);
        textView.setTextSize(16.0F);
        textView.setTextColor(this.activity.getResources().getColor(R.color.fuhe_text_left));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(name + "：");
        textView.setPadding(size, 0, 0, 0);
        linearLayout.addView(textView);
        int smallListSize = list.size();
        int selectIndex = -1;

        // the last option whose key matches seStr is preselected
        for(int i = 0; i < smallListSize; ++i) {
            OptionItem item = list.get(i);
            if (Intrinsics.areEqual(item.getKey(), seStr)) {
                selectIndex = i;
            }
        }

        Spinner spinner = new Spinner(this.activity);
        // A width of -1 lets the spinner fill the rest of the row after the wrap-content label.
        LinearLayout.LayoutParams spinnerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        spinnerParam.setMargins(DensityUtil.dp2px(20.0F), 0, size, 0);
        spinner.setLayoutParams(spinnerParam);
        spinner.setAdapter(new SpinnerItemAdapter(this.activity, list));
        if (selectIndex != -1) {
            spinner.setSelection(selectIndex);
        }

        linearLayout.addView(spinner);
        listener.addComboBox(spinner, linearLayout);
    }

    /**
     * value is the label prefix and date the initial date string. The returned TextView is not
     * attached to any parent, so the caller must add it.
     */
    public final TextView createDateRow(final String value, String date) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        Intrinsics.checkParameterIsNotNull(date, "date");
        // The current date is kept in a Ref holder so the anonymous listeners can both read and
        // replace it. Each reopening of the dialog therefore starts from the last picked date
        // rather than the original argument.
        final Ref.ObjectRef<String> dateRef = new Ref.ObjectRef<>();
        dateRef.element = date;
        int padding = DensityUtil.dp2px(10.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(45.0F));
        layoutParams.setMargins(padding, 0, padding, 0);
        final TextView label = new TextView(this.activity);
        label.setLayoutParams(layoutParams);
        label.setTextSize(16.0F);
        label.setTextColor(this.activity.getResources().getColor(R.color.fuhe_text_left));
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setCompoundDrawablesWithIntrinsicBounds(null, null, AppConfig.INSTANCE.getContext().getResources().getDrawable(R.mipmap.right_gray_2), null);
        label.setText(value + "：" + dateRef.element);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The stored string goes through DateUtils.parseDate, and the dialog offers year,
                // month and day only.
                DateDialog.show(ReportFormViews.this.getActivity(), DateTimeType.TYPE_YMD, DateUtils.parseDate(dateRef.element), (new DateSelectCallback() {
                    @Override
                    public void onDateSelected(Date date) {
                        Ref.ObjectRef<String> ref = dateRef;
                        // After any pick, the stored date and the label are rewritten in
                        // yyyy-MM-dd form, whatever format the original date argument had.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String formatted = format.format(date);
                        Intrinsics.checkExpressionValueIsNotNull(formatted, "SimpleDateFormat(\"yyyy-MM-dd\").format(date)");
                        ref.element = formatted;
                        label.setText(value + "：" + dateRef.element);
                    }

                    @Override
                    public void onDateCleared(Date date) {
                    }
                }));
            }
        });
        return label;
    }

    /**
     * Used by the click listener to show the dialog on this activity.
     */
    public final Activity getActivity() {
        return this.activity;
    }
}
