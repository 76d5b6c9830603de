/*
 * The cell background rule under the name some callers use.
 */
package com.alrabex.david.form.data.format.bg;

import com.alrabex.david.form.data.format.background.CellColorRule;

public abstract class BaseCellBackgroundFormat<T> extends CellColorRule<T> {
}
