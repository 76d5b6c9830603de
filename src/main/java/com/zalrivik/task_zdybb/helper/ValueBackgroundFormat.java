/*
 * Supplies background colors for Integer-keyed cells, as the second cell format that FormStyler
 * attaches. getTextColor always returns 0. getBackgroundColor gives 0 the fuhe_text_bg color, other even values white_ECF0F1,
 * and odd values 0.
 */
package com.zalrivik.task_zdybb.helper;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.alrabex.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.zalrivik.task_zdybb.R;

public final class ValueBackgroundFormat extends BaseCellBackgroundFormat<Integer> {
    final Activity activity;

    @Override
    public int getTextColor(Integer cellInfo) {
        return 0;
    }

    // the first row gets its own color, other even rows are shaded
    @Override
    public int getBackgroundColor(Integer cellInfo) {
        // A null value throws a NullPointerException instead of returning a color.
        if(cellInfo==null){
            Intrinsics.throwNpe();
        }
        if(cellInfo==0){
            return ContextCompat.getColor(this.activity, R.color.fuhe_text_bg);
        }
        // Example: 3 gives 3 % 2 = 1, so 0, while 4 gives a remainder of 0, so the shade. A
        // negative odd value such as -3 gives -1, which also yields 0.
        return !Intrinsics.areEqual(0, Integer.valueOf(cellInfo % 2)) ? 0 : ContextCompat.getColor(this.activity, R.color.white_ECF0F1);
    }

    ValueBackgroundFormat(Activity activity) {
        this.activity = activity;
    }
}
