/*
 * Gives each table cell a background color. Cells whose row is even get white_ECF0F1, and all
 * others get 0. The activity only serves as the Context for resolving that color.
 */
package com.zalrivik.task_zdybb.helper;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.alrabex.david.form.data.CellInfo;
import com.alrabex.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.zalrivik.task_zdybb.R;

public final class RowBackgroundFormat extends BaseCellBackgroundFormat<CellInfo<?>> {
    final Activity activity;

    // shades every even row, other rows keep no background
    @Override
    public int getBackgroundColor(CellInfo<?> cellInfo) {
        Intrinsics.checkParameterIsNotNull(cellInfo, "cellInfo");
        // Example: row 0 or 2 gives the color, and row 1 gives 0. A null cellInfo throws before
        // this check.
        return cellInfo.row % 2 == 0 ? ContextCompat.getColor(this.activity, R.color.white_ECF0F1) : 0;
    }

    RowBackgroundFormat(Activity activity) {
        this.activity = activity;
    }
}
