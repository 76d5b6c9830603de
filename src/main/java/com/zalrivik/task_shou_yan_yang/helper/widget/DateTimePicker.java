/*
 * Date (and optionally time) picker dialog limited to a range. setDateTime opens it at the given
 * "yyyy-MM-dd[ HH:mm]" value; the picked value goes to the listener as "yyyy-MM-dd HH:mm", where
 * the time part is the given one unless time picking is on. setDateEnabled decides whether the
 * date wheels wrap around from the last value to the first.
 */
package com.zalrivik.task_shou_yan_yang.helper.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateTimePicker {

    public interface OnDateSelectedListener {
        void onDateSelected(String time);
    }

    private final Context context;
    private final OnDateSelectedListener listener;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private boolean dateLoop = true;
    private boolean timeEnabled = true;

    public DateTimePicker(Context context, OnDateSelectedListener listener, String startTime, String endTime) {
        this.context = context;
        this.listener = listener;
        parse(startTime, start);
        parse(endTime, end);
    }

    public void setDateEnabled(boolean loop) {
        dateLoop = loop;
    }

    public void setTimeEnabled(boolean enabled) {
        timeEnabled = enabled;
    }

    /** Opens the picker at the given value (the range start when it can't be read). */
    public void setDateTime(String time) {
        final Calendar at = Calendar.getInstance();
        at.setTimeInMillis(start.getTimeInMillis());
        parse(time, at);
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            at.set(year, month, day);
            if (timeEnabled) {
                new TimePickerDialog(context, (timeView, hour, minute) -> {
                    at.set(Calendar.HOUR_OF_DAY, hour);
                    at.set(Calendar.MINUTE, minute);
                    listener.onDateSelected(format(at));
                }, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), true).show();
            } else {
                listener.onDateSelected(format(at));
            }
        }, at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        wrapWheels(dialog.getDatePicker());
        dialog.show();
    }

    private void wrapWheels(View view) {
        if (view instanceof NumberPicker) {
            ((NumberPicker) view).setWrapSelectorWheel(dateLoop);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                wrapWheels(group.getChildAt(i));
            }
        }
    }

    private static void parse(String time, Calendar into) {
        String pattern = time.trim().length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        try {
            into.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim()));
        } catch (ParseException ignored) {
            // an unreadable value leaves the calendar as it was
        }
    }

    private static String format(Calendar at) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(at.getTime());
    }
}
