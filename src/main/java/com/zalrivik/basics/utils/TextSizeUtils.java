/*
 * Maps the shared text size level to a font size in sp: levels 0 to 5 give 14 to 30, and any other
 * level gives 14, like level 0.
 */
package com.zalrivik.basics.utils;

public class TextSizeUtils {
    public static int textSizeLevel = 1;
    public static int getFontSizeSp() {
        return switch (textSizeLevel) {
            case 0 -> 14;
            case 1 -> 16;
            case 2 -> 18;
            case 3 -> 22;
            case 4 -> 26;
            case 5 -> 30;
            default -> 14;
        };
    }
}
