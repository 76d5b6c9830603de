/*
 * One table column: its title and the field it shows from each row item (a row is a Map read by
 * field name). A fixed column stays at the left edge while the table scrolls sideways; the first
 * column flag marks the same. A renderer, if set, draws the cells instead of their text, and the
 * click listener hears about clicks on the column's cells.
 */
package com.alrabex.david.form.data.column;

import com.alrabex.david.form.data.render.ButtonRenderer;
import com.alrabex.david.form.listener.ColumnClickListener;

import java.util.Map;

public class Column<T> {
	private final String columnName;
	private final String fieldName;
	private boolean fixed;
	private ButtonRenderer renderer;
	private ColumnClickListener<T> onColumnItemClickListener;

	public Column(String columnName, String fieldName) {
		this.columnName = columnName;
		this.fieldName = fieldName;
	}

	public String getColumnName() {
		return columnName;
	}

	/**
	 * The row item's value for this column; null when the item is not a Map or lacks the field.
	 */
	public Object valueOf(T item) {
		if (item instanceof Map) {
			return ((Map<?, ?>) item).get(fieldName);
		}
		return null;
	}

	/**
	 * The text shown in this column's cell of the given row item; "" for no value.
	 */
	public String textOf(T item) {
		Object value = valueOf(item);
		return value == null ? "" : value.toString();
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public boolean isFirstColumn() {
		return fixed;
	}

	public void setFirstColumn(boolean firstColumn) {
		this.fixed = firstColumn;
	}

	public ButtonRenderer getRenderer() {
		return renderer;
	}

	public void setRenderer(ButtonRenderer renderer) {
		this.renderer = renderer;
	}

	public ColumnClickListener<T> getOnColumnItemClickListener() {
		return onColumnItemClickListener;
	}

	public void setOnColumnItemClickListener(ColumnClickListener<T> listener) {
		this.onColumnItemClickListener = listener;
	}
}
