/*
 * Colors single cells: the table asks it for each cell it draws (a content cell, or a sequence
 * number). A color of 0 means none: no fill, or the text keeps its style's color.
 */
package com.alrabex.david.form.data.format.bg;

public interface ICellBackgroundFormat<T> {
	int getBackgroundColor(T t);

	int getTextColor(T t);
}
