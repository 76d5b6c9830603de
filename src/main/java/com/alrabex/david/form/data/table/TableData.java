/*
 * What a SmartTable shows: a name (the table title), the row items and the columns. create makes
 * one column per key found in the rows (Maps, e.g. from JsonParser), in first-seen order; callers
 * may then change or add columns before handing the data to the table. The row click listener
 * hears about clicks on any content cell.
 */
package com.alrabex.david.form.data.table;

import com.alrabex.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TableData<T> {
	private final String tableName;
	private final List<T> rows;
	private final List<Column<T>> columns;
	private OnRowClickListener<T> onRowClickListener;

	private TableData(String tableName, List<T> rows, List<Column<T>> columns) {
		this.tableName = tableName;
		this.rows = rows;
		this.columns = columns;
	}

	public static <T> TableData<T> create(String tableName, List<T> rows) {
		Set<Object> keys = new LinkedHashSet<>();
		for (T row : rows) {
			if (row instanceof Map) {
				keys.addAll(((Map<?, ?>) row).keySet());
			}
		}
		List<Column<T>> columns = new ArrayList<>();
		for (Object key : keys) {
			columns.add(new Column<T>(String.valueOf(key), String.valueOf(key)));
		}
		return new TableData<>(tableName, rows, columns);
	}

	public String getTableName() {
		return tableName;
	}

	public List<T> getRows() {
		return rows;
	}

	public List<Column<T>> getColumns() {
		return columns;
	}

	public OnRowClickListener<T> getOnRowClickListener() {
		return onRowClickListener;
	}

	public void setOnRowClickListener(OnRowClickListener<T> listener) {
		this.onRowClickListener = listener;
	}

	/**
	 * value is the clicked cell's value as held by the row item; col and row are 0-based.
	 */
	public interface OnRowClickListener<T> {
		void onClick(Column<T> column, Object value, int col, int row);
	}
}
