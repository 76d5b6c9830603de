/*
 * Integer cell format whose a and b both return 0 for every value, including null. Its
 * package-private constructor limits creation to this package, where TableStyle uses it.
 */
package com.alrabex.task_gxdj.table;

public final class IntegerCellFormat
        extends com.alrabex.david.form.b.c.a.b_2<Integer> {
    @Override
    public int a(Integer value) {
        int backgroundColor = 0;
        return backgroundColor;
    }

    @Override
    public int b(Integer value) {
        int textColor = 0;
        return textColor;
    }

    IntegerCellFormat() {
    }
}
