/*
 * Numeric codes that ErrorHandler puts into ApiException; UNKNOWN_ERROR's 1600 is also the value
 * ErrorHandler's errorCode starts with.
 */
package com.zalrivik.basics.net;

public final class ErrorStatus {
    public static final int NETWORK_ERROR = 1400;
    public static final int SERVER_ERROR = 1500;
    public static final int UNKNOWN_ERROR = 1600;
    public static final int CONTENT_ERROR = 1010;
    public static final ErrorStatus INSTANCE;

    private ErrorStatus() {}

    static {
        ErrorStatus errorStatus = new ErrorStatus();
        INSTANCE = errorStatus;
    }
}
