/*
 * Holds one process-wide mutable text value in a static field that starts empty.
 */
package com.zalrivik.ckfh.dao;

public class SharedStore {
    public static String text = "";
}
