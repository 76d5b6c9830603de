/*
 * Exposes one shared float, -100000, through a single instance and its getSentinel accessor.
 */
package com.zalrivik.task_rksj.model;

public final class SentinelFloat {
    public static final SentinelFloat instance = new SentinelFloat();
    private static float sentinel =  -100000f;

    private SentinelFloat() {}

    public final float getSentinel() {
        return sentinel;
    }
}
