/*
 * Fills a table area with one color; a color of 0 leaves it unpainted.
 */
package com.alrabex.david.form.data.format.background;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.alrabex.david.form.data.format.bg.IBackgroundFormat;

public class FillStyle implements IBackgroundFormat {
	private final int color;

	public FillStyle(int color) {
		this.color = color;
	}

	@Override
	public void drawBackground(Canvas canvas, Rect rect, Paint paint) {
		if (color != 0) {
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(rect, paint);
		}
	}
}
