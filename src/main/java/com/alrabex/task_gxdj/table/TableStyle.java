/*
 * apply fills the given table config in place and returns that same instance. It sets fixed flags,
 * sizes passed through b_2.a, and three text styles built from the activity's dark and white
 * colors. It also installs a red-colored a_2, this package's CellBackgroundDrawer,
 * ContentCellFormat and IntegerCellFormat, and the value 10.
 */
package com.alrabex.task_gxdj.table;

import android.app.Activity;

import com.alrabex.task_gxdj.R;

public final class TableStyle {
    public final com.alrabex.david.form.core.b_2 apply(Activity src, com.alrabex.david.form.core.b_2 config) {
        config.e(false);
        config.c(com.scwang.smartrefresh.layout.d.b_2.a(15.0F));
        config.e(com.scwang.smartrefresh.layout.d.b_2.a(10.0F));
        config.b(com.scwang.smartrefresh.layout.d.b_2.a(10.0F));
        config.a(com.scwang.smartrefresh.layout.d.b_2.a(15.0F));
        config.a(true);
        config.c(new com.alrabex.david.form.b.d.a_2(com.scwang.smartrefresh.layout.d.b_2.a(14.0F),
                src.getResources().getColor(R.color.dark)));
        config.a(new com.alrabex.david.form.b.d.a_2(com.scwang.smartrefresh.layout.d.b_2.a(13.0F),
                src.getResources().getColor(R.color.dark)));
        config.c(false);
        config.d(true);
        config.b(true);
        config.b(new com.alrabex.david.form.b.d.a_2(com.scwang.smartrefresh.layout.d.b_2.a(14.0F),
                src.getResources().getColor(R.color.white)));
        config.b((com.alrabex.david.form.b.c.a.c_2) new com.alrabex.david.form.b.c.a.a_2(src.getResources()
                .getColor(R.color.red)));
        // Fresh format and drawer instances are made on each call, so no two configs share them.
        ContentCellFormat backgroundFormatContent = new ContentCellFormat();
        IntegerCellFormat backgroundFormatInt = new IntegerCellFormat();
        CellBackgroundDrawer styleDrawer = new CellBackgroundDrawer();
        config.a((com.alrabex.david.form.b.c.a.c_2) styleDrawer);
        // b is called on the value a returns, while the remaining calls continue on config itself.
        com.alrabex.david.form.core.b_2 config1 = config.a((com.alrabex.david.form.b.c.a.d) backgroundFormatContent);
        config1.b((com.alrabex.david.form.b.c.a.d) backgroundFormatInt);
        config.d(10);
        return config;
    }
}
