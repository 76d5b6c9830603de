/* Dates and times as the screens show and send them (local time). */
package com.zalrivik.basics.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public final class TimeUtil {
    private static final String DATE = "yyyy-MM-dd";

    private TimeUtil() {
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Today as yyyy-MM-dd. */
    public static String getStringDate() {
        return format(DATE, new Date());
    }

    /** Today as yyyy-MM-dd. */
    public static String getTodayDate() {
        return format(DATE, new Date());
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getStringToday() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** Now as yyyyMMddHHmmss. */
    public static String getCompactTimestamp() {
        return format("yyyyMMddHHmmss", new Date());
    }

    /** The day {@code days} days after the yyyy-MM-dd date (negative for earlier days). */
    public static String getNextDay(String date, String days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(date));
        calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(days.trim()));
        return format(DATE, calendar.getTime());
    }

    /** A yyyy-MM-dd date; today when the text is not such a date. */
    public static Date parseDate(String date) {
        try {
            return new SimpleDateFormat(DATE, Locale.CHINA).parse(date);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    /** A number of {@code length} digits made of the current time and random digits. */
    public static String getNo(int length) {
        StringBuilder no = new StringBuilder(format("yyMMddHHmmss", new Date()));
        Random random = new Random();
        while (no.length() < length) {
            no.append(random.nextInt(10));
        }
        return no.substring(no.length() - length);
    }
}
