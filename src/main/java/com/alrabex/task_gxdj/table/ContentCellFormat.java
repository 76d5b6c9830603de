/*
 * Cell format whose a returns 0 for every cell, whatever cellInfo holds; only code in this
 * package, such as TableStyle, can construct it.
 */
package com.alrabex.task_gxdj.table;

public final class ContentCellFormat
        extends com.alrabex.david.form.b.c.a.b_2<com.alrabex.david.form.b.c_2<?>> {
    @Override
    public int a(com.alrabex.david.form.b.c_2<?> cellInfo) {
        return 0;
    }

    ContentCellFormat() {
    }
}
