/*
 * Date helpers that format the current time with SimpleDateFormat in Locale.CHINA, parse and shift
 * yyyy-MM-dd strings, and build time-based serial numbers. Day shifting converts the Date's
 * milliseconds to seconds, adds days times 86400, and converts back. A new SimpleDateFormat is
 * made on each call, so no formatter state is shared.
 */
package com.zalrivik.basics.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class DateUtils {

    public static String getCurrentDate() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(now);
    }


    public static String getCurrentDateTime() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(now);
    }

    /**
     * Starts from today's midnight, steps back daysBefore days, then advances one day before each
     * label in the loop. With daysBefore 3, the labels run from two days ago to today in
     * MM-dd form.
     */
    public static ArrayList<String> getRecentDayLabels(int daysBefore){
        ArrayList<String> xValues = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
        Date xDate = parseDate(getTodayDate());
        xDate.setTime((xDate.getTime() / 1000 +(daysBefore * -1) * 24 * 60 * 60) * 1000);
        for (int i = 0; i < daysBefore; i++) {
            xDate.setTime((xDate.getTime() / 1000 + 24 * 60 * 60) * 1000);
            xValues.add(sdf.format(xDate));
        }
        return xValues;
    }


    
    public static String getTodayDate() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(now);
    }

    /**
     * The ParsePosition overload returns null instead of throwing when the text does not start
     * with a yyyy-MM-dd date.
     */
    public static Date parseDate(String dateStr){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.parse(dateStr, new ParsePosition(0));
    }

    /**
     * A null parse result or a non-numeric day count throws inside the try and yields "". A
     * negative count such as "-1" moves the date back one day.
     */
    public static String addDaysToDate(String dateStr, String daysBefore) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date xDate = parseDate(dateStr);
            xDate.setTime((xDate.getTime() / 1000 +Integer.parseInt(daysBefore) * 24 * 60 * 60) * 1000);
            return sdf.format(xDate);
        }catch (Exception ignored){}
        return "";
    }

    public static String getCompactTimestamp() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA);
        return sdf.format(now);
    }

    public static String generateSerialNumber(int randomLength) {
        // String concatenation, so the length is the timestamp's digit count plus randomLength.
        return System.currentTimeMillis() + randomDigits(randomLength);
    }

    public static String randomDigits(int count) {
        Random random = new Random();
        if(count==0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
