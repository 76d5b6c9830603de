/*
 * Which date fields DateDialog offers. TYPE_YMD: year, month and day.
 */
package com.zalrivik.ui.dialog.doubletime.type;

public final class DateTimeType {
    public static final int TYPE_YMD = 0;

    private DateTimeType() {
    }
}
