/*
 * Text size (px) and color of one kind of table text: content, column titles or the table title.
 * applyTo puts both on a Paint before the table measures or draws that text.
 */
package com.alrabex.david.form.data.style;

import android.graphics.Paint;

public class TextStyle {
	private final int textSize;
	private final int textColor;

	public TextStyle(int textSize, int textColor) {
		this.textSize = textSize;
		this.textColor = textColor;
	}

	public void applyTo(Paint paint) {
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.FILL);
	}
}
