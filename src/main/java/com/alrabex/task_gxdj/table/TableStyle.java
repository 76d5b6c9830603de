/*
 * apply fills the given table config in place and returns that same instance. It sets fixed flags,
 * sizes passed through SmartUtil.dp2px, and three text styles built from the activity's dark and
 * white colors. It also installs a red-colored BaseBackgroundFormat, this package's CellBackgroundDrawer,
 * ContentCellFormat and IntegerCellFormat, and the value 10.
 */
package com.alrabex.task_gxdj.table;

import android.app.Activity;

import com.alrabex.task_gxdj.R;

public final class TableStyle {
    public final com.alrabex.david.form.core.TableConfig apply(Activity src, com.alrabex.david.form.core.TableConfig config) {
        config.setShowColumnSequence(false);
        config.setVerticalPadding(com.scwang.smartrefresh.layout.util.SmartUtil.dp2px(15.0F));
        config.setHorizontalPadding(com.scwang.smartrefresh.layout.util.SmartUtil.dp2px(10.0F));
        config.setColumnTitleVerticalPadding(com.scwang.smartrefresh.layout.util.SmartUtil.dp2px(10.0F));
        config.setColumnTitleHorizontalPadding(com.scwang.smartrefresh.layout.util.SmartUtil.dp2px(15.0F));
        config.setFixedColumnTitle(true);
        config.setContentStyle(new com.alrabex.david.form.data.style.FontStyle(com.scwang.smartrefresh.layout.util.SmartUtil.dp2px(14.0F),
                src.getResources().getColor(R.color.dark)));
        config.setTableTitleStyle(new com.alrabex.david.form.data.style.FontStyle(com.scwang.smartrefresh.layout.util.SmartUtil.dp2px(13.0F),
                src.getResources().getColor(R.color.dark)));
        config.setShowTableTitle(false);
        config.setShowRowSequence(true);
        config.setShowGridLines(true);
        config.setColumnTitleStyle(new com.alrabex.david.form.data.style.FontStyle(com.scwang.smartrefresh.layout.util.SmartUtil.dp2px(14.0F),
                src.getResources().getColor(R.color.white)));
        config.setColumnTitleBackground((com.alrabex.david.form.data.format.bg.IBackgroundFormat) new com.alrabex.david.form.data.format.bg.BaseBackgroundFormat(src.getResources()
                .getColor(R.color.red)));
        // Fresh format and drawer instances are made on each call, so no two configs share them.
        ContentCellFormat backgroundFormatContent = new ContentCellFormat();
        IntegerCellFormat backgroundFormatInt = new IntegerCellFormat();
        CellBackgroundDrawer styleDrawer = new CellBackgroundDrawer();
        config.setContentBackground((com.alrabex.david.form.data.format.bg.IBackgroundFormat) styleDrawer);
        // setSequenceBackgroundRule is called on the value setContentBackgroundRule returns, while
        // the remaining calls continue on config itself.
        com.alrabex.david.form.core.TableConfig config1 = config.setContentBackgroundRule((com.alrabex.david.form.data.format.bg.ICellBackgroundFormat) backgroundFormatContent);
        config1.setSequenceBackgroundRule((com.alrabex.david.form.data.format.bg.ICellBackgroundFormat) backgroundFormatInt);
        config.setMinColumnWidth(10);
        return config;
    }
}
