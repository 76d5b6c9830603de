/*
 * Reports the start, end and failure of a load, with a code and a message for the failure.
 */
package com.zalrivik.basics.callbacks;

public interface LoadingListener {
    void loading();

    void stopLoad();

    void error(int code, String err);
}
