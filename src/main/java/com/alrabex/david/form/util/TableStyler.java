/*
 * Sets up the look of a table: a fixed button column for row operations, and a TableConfig with
 * padding, text sizes, colors and row-striping rules. applyTableStyle stores the activity in a
 * field because the color rules read resources through it each time they are asked for a color.
 * That activity must therefore stay usable while the table draws, and every call replaces it.
 */
package com.alrabex.david.form.util;

import android.app.Activity;

import com.alrabex.david.form.R;
import com.alrabex.david.form.core.TableConfig;
import com.alrabex.david.form.data.TableCell;
import com.alrabex.david.form.data.column.TableColumn;
import com.alrabex.david.form.data.format.background.CellColorRule;
import com.alrabex.david.form.data.format.background.FillStyle;
import com.alrabex.david.form.data.render.ButtonRenderer;
import com.alrabex.david.form.data.style.TextStyle;
import com.alrabex.david.form.listener.ColumnClickListener;

public class TableStyler {
	/**
	 * Set by applyTableStyle and read later by the anonymous color rules; null before the first
	 * call.
	 */
	private Activity activity;

	public static TableColumn<Object> createOperateColumn(Activity activity, String text, ColumnClickListener listener){
		TableColumn<Object> operCol = new TableColumn<>("操作", "");
		operCol.setFixed(true);
		operCol.setRenderer(new ButtonRenderer(activity, text));
		operCol.setOnColumnItemClickListener(listener);
		return operCol;
	}

	public TableConfig applyTableStyle(Activity activity, TableConfig config) {
		this.activity = activity;
		config.setShowColumnSequence(false);
		// Every padding and text size goes through dpToPx so that it scales with screen density.
		config.setVerticalPadding(DensityUtil.dpToPx(10));
		config.setHorizontalPadding(DensityUtil.dpToPx(15));
		config.setColumnTitleVerticalPadding(DensityUtil.dpToPx(10));
		config.setColumnTitleHorizontalPadding(DensityUtil.dpToPx(8));
		config.setContentStyle(new TextStyle(DensityUtil.dpToPx(16),
				activity.getResources().getColor(R.color.black_101010)));
		config.setTableTitleStyle(new TextStyle(DensityUtil.dpToPx(13),
				activity.getResources().getColor(R.color.black_7E7E7E)));
		config.setShowTableTitle(false);
		config.setFixedColumnTitle(true);
		config.setShowRowSequence(false);
		config.setShowGridLines(false);
		config.setColumnTitleStyle(new TextStyle(DensityUtil.dpToPx(14), activity.getResources().getColor(R.color.white)));
		config.setColumnTitleBackground(new FillStyle(activity.getResources().getColor(R.color.red_FF575F)));
		CellColorRule<TableCell> rowColorRule = new CellColorRule<TableCell>() {
			@Override
			public int getBackgroundColor(TableCell cell) {
				// Even rows get white_ECF0F1 and odd rows 0, which gives alternating stripes.
				return cell.row % 2 == 0 ? TableStyler.this.activity.getResources().getColor(R.color.white_ECF0F1) : 0;
			}
		};
		CellColorRule<Integer> colorRules = new CellColorRule<Integer>() {
			@Override
			public int getBackgroundColor(Integer f) {
				// Index 0 gets FDF2DC, other even indices 0 and odd ones white_ECF0F1, which is
				// the opposite parity from the content rows.
				if (f == 0) {
					return TableStyler.this.activity.getResources().getColor(R.color.FDF2DC);
				} else {
					if (f % 2 == 0) {
						return 0;
					} else {
						return TableStyler.this.activity.getResources().getColor(R.color.white_ECF0F1);
					}
				}
			}

			@Override
			public int getTextColor(Integer f) {
				return 0;
			}
		};
		// The chained call works because setContentBackgroundRule returns the config.
		config.setContentBackgroundRule(rowColorRule).setSequenceBackgroundRule(colorRules);
		// Passed as given, not through dpToPx, unlike the paddings.
		config.setMinColumnWidth(10);
		return config;
	}
}
