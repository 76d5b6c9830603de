/*
 * Told when a content cell of the column it is set on is clicked: value is the text shown in the
 * cell, t the row's item and position its 0-based row.
 */
package com.alrabex.david.form.listener;

import com.alrabex.david.form.data.column.Column;

public interface ColumnClickListener<T> {
	void onClick(Column<T> column, String value, T t, int position);
}
