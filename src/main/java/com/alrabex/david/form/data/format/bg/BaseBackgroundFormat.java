/*
 * The one-color area fill under the name some callers use.
 */
package com.alrabex.david.form.data.format.bg;

import com.alrabex.david.form.data.format.background.FillStyle;

public class BaseBackgroundFormat extends FillStyle {

	public BaseBackgroundFormat(int color) {
		super(color);
	}
}
