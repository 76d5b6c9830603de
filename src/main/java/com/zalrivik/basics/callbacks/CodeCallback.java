/*
 * Single-method callback that passes one integer code.
 */
package com.zalrivik.basics.callbacks;

public interface CodeCallback {
    void onCode(int code);


}
