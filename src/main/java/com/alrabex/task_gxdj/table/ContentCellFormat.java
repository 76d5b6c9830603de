/*
 * Cell format whose getBackgroundColor returns 0 for every cell, whatever cellInfo holds; only
 * code in this package, such as TableStyle, can construct it.
 */
package com.alrabex.task_gxdj.table;

public final class ContentCellFormat
        extends com.alrabex.david.form.data.format.bg.BaseCellBackgroundFormat<com.alrabex.david.form.data.CellInfo<?>> {
    @Override
    public int getBackgroundColor(com.alrabex.david.form.data.CellInfo<?> cellInfo) {
        return 0;
    }

    ContentCellFormat() {
    }
}
