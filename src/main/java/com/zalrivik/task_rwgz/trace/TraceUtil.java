/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalrivik.task_rwgz.trace;

public final class TraceUtil {}
