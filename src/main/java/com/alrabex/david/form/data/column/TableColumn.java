/*
 * A column built by hand (title and field name), e.g. an operate column added to a table's columns.
 */
package com.alrabex.david.form.data.column;

public class TableColumn<T> extends Column<T> {

	public TableColumn(String columnName, String fieldName) {
		super(columnName, fieldName);
	}
}
