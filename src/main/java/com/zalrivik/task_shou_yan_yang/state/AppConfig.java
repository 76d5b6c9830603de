/*
 * Holds five shared String values in static fields behind a single INSTANCE, each read and written
 * through its own getter and setter. Every field starts as an empty string, and each setter
 * rejects null before assigning, so a getter never returns null.
 */
package com.zalrivik.task_shou_yan_yang.state;

import kotlin.jvm.internal.Intrinsics;

public final class AppConfig {
    /**
     * The constructor is private, so this is the only instance; the fields are static, so every
     * caller shares the same five values.
     */
    public static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    private static String valueOne = "";

    private static String valueTwo = "";

    private static String valueThree = "";

    private static String valueFour = "";

    private static String valueFive = "";

    public final String getValueOne() {
        return valueOne;
    }

    /**
     * checkParameterIsNotNull throws on a null argument before the assignment, so the previous
     * value is kept. The other four setters follow the same rule.
     */
    public final void setValueOne(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        valueOne = value;
    }

    public final String getValueTwo() {
        return valueTwo;
    }

    public final void setValueTwo(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        valueTwo = value;
    }

    public final String getValueThree() {
        return valueThree;
    }

    public final void setValueThree(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        valueThree = value;
    }

    public final String getValueFour() {
        return valueFour;
    }

    public final void setValueFour(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        valueFour = value;
    }

    public final String getValueFive() {
        return valueFive;
    }

    public final void setValueFive(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        valueFive = value;
    }
}
