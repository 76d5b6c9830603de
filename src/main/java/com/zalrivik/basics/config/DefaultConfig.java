/* Values the feature switches take until the user saves them in the settings screens: all off. */
package com.zalrivik.basics.config;

public final class DefaultConfig {
    private DefaultConfig() {
    }

    public static boolean isCheckDdjhJwh() {
        return false;
    }

    public static boolean isCheckXddjhJwh() {
        return false;
    }

    public static boolean isCheckFhEditNum() {
        return false;
    }

    public static boolean isShowPickingTaskState() {
        return false;
    }

    public static boolean isSpliteSql() {
        return false;
    }

    public static boolean isScan() {
        return false;
    }
}
