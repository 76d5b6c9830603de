/*
 * The same text style under the name some callers use: a size in px and a color.
 */
package com.alrabex.david.form.data.style;

public class FontStyle extends TextStyle {

	public FontStyle(int textSize, int textColor) {
		super(textSize, textColor);
	}
}
