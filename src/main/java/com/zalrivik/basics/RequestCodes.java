/*
 * Hands out three fixed request codes, 101021 to 101023, and remembers one current code that
 * starts as the first.
 */
package com.zalrivik.basics;

public final class RequestCodes {
    private RequestCodes() {
    }

    public static final RequestCodes INSTANCE = new RequestCodes();

    /**
     * Consecutive values; nothing in this class changes them.
     */
    public static int codeFirst = 101021;
    public static int codeSecond = 101022;
    public static int codeThird = 101023;
    /**
     * 当前请求码
     */
    public static int currentCode = codeFirst;

    public final int getCodeFirst() {
        return codeFirst;
    }

    /**
     * Any int is accepted, not only the three codes above.
     */
    public static void setCurrentCode(int code) {
        currentCode = code;
    }

    public final int getCodeSecond() {
        return codeSecond;
    }

    public final int getCodeThird() {
        return codeThird;
    }


    public final int getCurrentCode() {
        return currentCode;
    }
}
