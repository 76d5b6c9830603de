/*
 * A process-wide loading flag. ShowLoadingTask sets it, CommonDialog.dismiss clears it, and
 * isLoading reads it.
 */
package com.zalrivik.ui.dialog;

public final class LoadingState {
    private static boolean loading;

    public static final void setLoading(boolean value) {
        loading = value;
    }

    public static final boolean isLoading() {
        return loading;
    }
}
