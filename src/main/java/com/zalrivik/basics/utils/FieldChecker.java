/*
 * Checks a server row before a screen reads it: true when the row is missing or lacks any of the
 * given keys, in which case the first missing key is shown to the user. The screens call it under
 * several names; all of them do the same check.
 */
package com.zalrivik.basics.utils;

import android.app.Activity;

import com.zalrivik.ui.toast.ToastKt;

import org.json.JSONObject;

public final class FieldChecker {

    public boolean hasMissingFields(Activity activity, JSONObject row, String... keys) {
        for (String key : keys) {
            if (row == null || !row.has(key)) {
                if (activity != null) {
                    ToastKt.showToast(activity, "数据异常，缺少字段：" + key, 2000);
                }
                return true;
            }
        }
        return false;
    }

    public boolean check(Activity activity, JSONObject row, String... keys) {
        return hasMissingFields(activity, row, keys);
    }

    public boolean checkField(Activity activity, JSONObject row, String... keys) {
        return hasMissingFields(activity, row, keys);
    }

    public boolean checkFields(Activity activity, JSONObject row, String... keys) {
        return hasMissingFields(activity, row, keys);
    }

    public boolean hasMissingField(Activity activity, JSONObject row, String... keys) {
        return hasMissingFields(activity, row, keys);
    }

    public boolean hasMissingKeys(Activity activity, JSONObject row, String... keys) {
        return hasMissingFields(activity, row, keys);
    }

    public boolean hasError(Activity activity, JSONObject row, String... keys) {
        return hasMissingFields(activity, row, keys);
    }

    public boolean isInvalid(Activity activity, JSONObject row, String... keys) {
        return hasMissingFields(activity, row, keys);
    }

    public boolean isMissingField(Activity activity, JSONObject row, String... keys) {
        return hasMissingFields(activity, row, keys);
    }

    public boolean hasEmptyField(Activity activity, JSONObject row, String... keys) {
        return hasMissingFields(activity, row, keys);
    }

    public boolean doCheck(Activity activity, JSONObject row, String... keys) {
        return hasMissingFields(activity, row, keys);
    }
}
