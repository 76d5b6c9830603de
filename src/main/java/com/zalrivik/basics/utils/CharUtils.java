/* Character clean-up of scanned or server text. */
package com.zalrivik.basics.utils;

public final class CharUtils {
    private CharUtils() {
    }

    /** The text without spaces, tabs and line breaks: "A 1\r\n" gives "A1"; null gives "". */
    public static String removeSpaceAndWrap(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }
}
