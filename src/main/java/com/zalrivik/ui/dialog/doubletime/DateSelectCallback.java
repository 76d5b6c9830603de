/*
 * Answers from DateDialog. The range dialog calls onStartDateSelected and then
 * onEndDateSelected when confirmed; the single-date dialog calls onDateSelected on confirm,
 * onDateCancel on cancel and onDateCleared on clear, each with the date shown in the picker. Every
 * method does nothing unless overridden, so a caller overrides only the answers it needs.
 */
package com.zalrivik.ui.dialog.doubletime;

import java.util.Date;

public interface DateSelectCallback {
    default void onStartDateSelected(Date date) {
    }

    default void onEndDateSelected(Date date) {
    }

    default void onDateSelected(Date date) {
    }

    default void onDateCancel(Date date) {
    }

    default void onDateCleared(Date date) {
    }
}
