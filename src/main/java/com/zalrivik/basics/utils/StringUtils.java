/* Clean-up of bill numbers and display text before they are sent or stored. */
package com.zalrivik.basics.utils;

public final class StringUtils {
    private StringUtils() {
    }

    /** A bill number as the server knows it: without blanks and line breaks. */
    public static String formatDjbh(String djbh) {
        return CharUtils.removeSpaceAndWrap(djbh);
    }

    /** Text on one line and trimmed: line breaks are dropped, inner spaces kept; null gives "". */
    public static String normalize(String text) {
        return text == null ? "" : text.replaceAll("[\\r\\n]", "").trim();
    }
}
