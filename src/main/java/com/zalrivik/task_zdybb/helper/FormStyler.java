/*
 * Applies one fixed look to a form table's TableConfig and returns the same instance. Sizes passed
 * as dp are converted to pixels, and font colors are read from the activity's resources. It also
 * attaches a RowBackgroundFormat and a ValueBackgroundFormat, both built with the same activity,
 * as cell background formats.
 */
package com.zalrivik.task_zdybb.helper;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.alrabex.david.form.core.TableConfig;
import com.alrabex.david.form.data.format.bg.BaseBackgroundFormat;
import com.alrabex.david.form.data.format.bg.IBackgroundFormat;
import com.alrabex.david.form.data.format.bg.ICellBackgroundFormat;
import com.alrabex.david.form.data.style.FontStyle;
import com.zalrivik.task_zdybb.R;

public final class FormStyler {
    public final TableConfig configure(Activity src, TableConfig config) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        Intrinsics.checkParameterIsNotNull(config, "config");
        config.setShowColumnSequence(false);
        config.setVerticalPadding(DensityUtil.dp2px(10.0F));
        config.setHorizontalPadding(DensityUtil.dp2px(15.0F));
        config.setColumnTitleVerticalPadding(DensityUtil.dp2px(10.0F));
        config.setColumnTitleHorizontalPadding(DensityUtil.dp2px(8.0F));
        // Each FontStyle pairs a pixel size with a color. Sizes of 16, 13 and 14 dp are used, with
        // the black_101010, black_7E7E7E and white colors.
        config.setContentStyle(new FontStyle(DensityUtil.dp2px(16.0F), src.getResources().getColor(R.color.black_101010)));
        config.setTableTitleStyle(new FontStyle(DensityUtil.dp2px(13.0F), src.getResources().getColor(R.color.black_7E7E7E)));
        config.setShowTableTitle(false);
        config.setFixedColumnTitle(true);
        config.setShowRowSequence(false);
        config.setShowGridLines(false);
        config.setColumnTitleStyle(new FontStyle(DensityUtil.dp2px(14.0F), src.getResources().getColor(R.color.white)));
        config.setColumnTitleBackground(new BaseBackgroundFormat(src.getResources().getColor(R.color.red_FF575F)));
        RowBackgroundFormat backgroundFormatContent = new RowBackgroundFormat(src);
        ValueBackgroundFormat backgroundFormatValues = new ValueBackgroundFormat(src);
        // The value format is applied to whatever setContentBackgroundRule returns, after that result is
        // null-checked, rather than to config directly.
        TableConfig contentConfig = config.setContentBackgroundRule(backgroundFormatContent);
        Intrinsics.checkExpressionValueIsNotNull(contentConfig, "config.setContentCellBac…(backgroundFormatContent)");
        contentConfig.setSequenceBackgroundRule(backgroundFormatValues);
        config.setMinColumnWidth(10);
        // The same config object is returned, so callers may ignore the result or chain on it.
        return config;
    }
}
