/*
 * How a SmartTable looks: paddings (px) around content and column-title text, the text styles,
 * which parts show (table title, column letters, row numbers, grid lines), whether the column
 * title row stays put while the rows scroll, the area backgrounds and the cell color rules, and
 * the least width of a column. The table reads it each time it measures and draws.
 */
package com.alrabex.david.form.core;

import android.graphics.Color;

import com.alrabex.david.form.data.CellInfo;
import com.alrabex.david.form.data.format.bg.IBackgroundFormat;
import com.alrabex.david.form.data.format.bg.ICellBackgroundFormat;
import com.alrabex.david.form.data.style.TextStyle;
import com.alrabex.david.form.util.DensityUtil;

/**
 * Setters only store values; nothing is remeasured or redrawn until the table next measures or
 * draws. The getters are package-private, so only code in this package, such as SmartTable, reads
 * them.
 */
public class TableConfig {
	/**
	 * Defaults come from DensityUtil.dpToPx(10) when the config is made, and setters take px. Both
	 * content paddings apply on each side of every content cell and also size the table title, the
	 * column letters and the row numbers.
	 */
	private int verticalPadding = DensityUtil.dpToPx(10);
	private int horizontalPadding = DensityUtil.dpToPx(10);
	/**
	 * The column title paddings apply only to the column title row.
	 */
	private int columnTitleVerticalPadding = DensityUtil.dpToPx(10);
	private int columnTitleHorizontalPadding = DensityUtil.dpToPx(10);
	/**
	 * 0 by default, so only title and content widths set a column's width.
	 */
	private int minColumnWidth;
	/**
	 * Styles must not be null, since the table calls applyTo on them without a check. The content
	 * style also draws the row numbers and column letters.
	 */
	private TextStyle contentStyle = new TextStyle(DensityUtil.dpToPx(14), Color.BLACK);
	private TextStyle columnTitleStyle = new TextStyle(DensityUtil.dpToPx(14), Color.BLACK);
	private TextStyle tableTitleStyle = new TextStyle(DensityUtil.dpToPx(14), Color.BLACK);
	/**
	 * Of the parts that can show, only the table title and grid lines are on by default.
	 */
	private boolean showTableTitle = true;
	private boolean showColumnSequence;
	private boolean showRowSequence;
	private boolean showGridLines = true;
	/**
	 * When true, the column letters and titles stay at the top while rows scroll under them, and
	 * taps on them are not clicks.
	 */
	private boolean fixedColumnTitle;
	/**
	 * Null leaves that area unpainted.
	 */
	private IBackgroundFormat columnTitleBackground;
	private IBackgroundFormat contentBackground;
	/** Colors content cells, told the cell's row. */
	private ICellBackgroundFormat<? super CellInfo<?>> contentBackgroundRule;
	/** Colors the sequence cells, told their number: 0 for the corner, row or column number + 1. */
	private ICellBackgroundFormat<? super Integer> sequenceBackgroundRule;

	public void setVerticalPadding(int verticalPadding) {
		this.verticalPadding = verticalPadding;
	}

	int getVerticalPadding() {
		return verticalPadding;
	}

	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}

	int getHorizontalPadding() {
		return horizontalPadding;
	}

	public void setColumnTitleVerticalPadding(int columnTitleVerticalPadding) {
		this.columnTitleVerticalPadding = columnTitleVerticalPadding;
	}

	int getColumnTitleVerticalPadding() {
		return columnTitleVerticalPadding;
	}

	public void setColumnTitleHorizontalPadding(int columnTitleHorizontalPadding) {
		this.columnTitleHorizontalPadding = columnTitleHorizontalPadding;
	}

	int getColumnTitleHorizontalPadding() {
		return columnTitleHorizontalPadding;
	}

	public void setMinColumnWidth(int minColumnWidth) {
		this.minColumnWidth = minColumnWidth;
	}

	int getMinColumnWidth() {
		return minColumnWidth;
	}

	public void setContentStyle(TextStyle contentStyle) {
		this.contentStyle = contentStyle;
	}

	TextStyle getContentStyle() {
		return contentStyle;
	}

	public void setColumnTitleStyle(TextStyle columnTitleStyle) {
		this.columnTitleStyle = columnTitleStyle;
	}

	TextStyle getColumnTitleStyle() {
		return columnTitleStyle;
	}

	public void setTableTitleStyle(TextStyle tableTitleStyle) {
		this.tableTitleStyle = tableTitleStyle;
	}

	TextStyle getTableTitleStyle() {
		return tableTitleStyle;
	}

	public void setShowTableTitle(boolean showTableTitle) {
		this.showTableTitle = showTableTitle;
	}

	boolean isShowTableTitle() {
		return showTableTitle;
	}

	public void setShowColumnSequence(boolean showColumnSequence) {
		this.showColumnSequence = showColumnSequence;
	}

	boolean isShowColumnSequence() {
		return showColumnSequence;
	}

	public void setShowRowSequence(boolean showRowSequence) {
		this.showRowSequence = showRowSequence;
	}

	boolean isShowRowSequence() {
		return showRowSequence;
	}

	public void setShowGridLines(boolean showGridLines) {
		this.showGridLines = showGridLines;
	}

	boolean isShowGridLines() {
		return showGridLines;
	}

	public void setFixedColumnTitle(boolean fixedColumnTitle) {
		this.fixedColumnTitle = fixedColumnTitle;
	}

	boolean isFixedColumnTitle() {
		return fixedColumnTitle;
	}

	public void setColumnTitleBackground(IBackgroundFormat columnTitleBackground) {
		this.columnTitleBackground = columnTitleBackground;
	}

	IBackgroundFormat getColumnTitleBackground() {
		return columnTitleBackground;
	}

	public void setContentBackground(IBackgroundFormat contentBackground) {
		this.contentBackground = contentBackground;
	}

	IBackgroundFormat getContentBackground() {
		return contentBackground;
	}

	/**
	 * Returns this so that calls can be chained.
	 */
	public TableConfig setContentBackgroundRule(ICellBackgroundFormat<? super CellInfo<?>> rule) {
		this.contentBackgroundRule = rule;
		return this;
	}

	ICellBackgroundFormat<? super CellInfo<?>> getContentBackgroundRule() {
		return contentBackgroundRule;
	}

	/**
	 * Null leaves sequence cells without fill, in the content style's color.
	 */
	public void setSequenceBackgroundRule(ICellBackgroundFormat<? super Integer> rule) {
		this.sequenceBackgroundRule = rule;
	}

	ICellBackgroundFormat<? super Integer> getSequenceBackgroundRule() {
		return sequenceBackgroundRule;
	}
}
