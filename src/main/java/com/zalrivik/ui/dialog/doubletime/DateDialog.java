/*
 * Date pickers for report and tracking screens. The range form shows a start and an end picker,
 * preset to the given dates (today when a date is null); confirming reports the start and then the
 * end to the callback. The single form shows one picker with confirm, cancel and clear buttons,
 * each reporting the picker's date to the matching callback method. type says which fields are
 * offered; TYPE_YMD gives year, month and day, and every reported date is at midnight.
 */
package com.zalrivik.ui.dialog.doubletime;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.zalrivik.ui.R;

import java.util.Calendar;
import java.util.Date;

public final class DateDialog {

    private DateDialog() {
    }

    /**
     * @param cancelable whether a touch outside the dialog or the back key closes it without an
     *                   answer
     */
    public static void show(Activity activity, String title, Date start, Date end, int type, boolean cancelable, final DateSelectCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_double_date, null);
        final DatePicker startPicker = view.findViewById(R.id.dp_start);
        final DatePicker endPicker = view.findViewById(R.id.dp_end);
        preset(startPicker, start);
        preset(endPicker, end);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onStartDateSelected(dateOf(startPicker));
                        callback.onEndDateSelected(dateOf(endPicker));
                    }
                })
                .create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    public static void show(Activity activity, int type, Date date, final DateSelectCallback callback) {
        Calendar calendar = calendarOf(date);
        final DatePickerDialog dialog = new DatePickerDialog(activity, null,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                callback.onDateSelected(dateOf(dialog.getDatePicker()));
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                callback.onDateCancel(dateOf(dialog.getDatePicker()));
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                callback.onDateCleared(dateOf(dialog.getDatePicker()));
            }
        });
        dialog.show();
    }

    private static void preset(DatePicker picker, Date date) {
        Calendar calendar = calendarOf(date);
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar calendarOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    private static Date dateOf(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return calendar.getTime();
    }
}
