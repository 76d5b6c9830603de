/*
 * Single-method callback with no arguments, invoked through onDone.
 */
package com.zalrivik.basics.callbacks;

public interface Callback {
    void onDone();
}
