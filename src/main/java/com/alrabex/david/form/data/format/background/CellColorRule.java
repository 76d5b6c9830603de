/*
 * A cell background rule: subclasses give the background color of a cell; the text color stays
 * the style's (0) unless getTextColor is overridden.
 */
package com.alrabex.david.form.data.format.background;

import com.alrabex.david.form.data.format.bg.ICellBackgroundFormat;

public abstract class CellColorRule<T> implements ICellBackgroundFormat<T> {

	@Override
	public abstract int getBackgroundColor(T t);

	@Override
	public int getTextColor(T t) {
		return 0;
	}
}
