/*
 * Integer cell format whose getBackgroundColor and getTextColor both return 0 for every value,
 * including null. Its package-private constructor limits creation to this package, where
 * TableStyle uses it.
 */
package com.alrabex.task_gxdj.table;

public final class IntegerCellFormat
        extends com.alrabex.david.form.data.format.bg.BaseCellBackgroundFormat<Integer> {
    @Override
    public int getBackgroundColor(Integer value) {
        int backgroundColor = 0;
        return backgroundColor;
    }

    @Override
    public int getTextColor(Integer value) {
        int textColor = 0;
        return textColor;
    }

    IntegerCellFormat() {
    }
}
