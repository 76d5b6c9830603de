/*
 * Paints the background of a whole table area (the column title band, the content area) before
 * its cells are drawn.
 */
package com.alrabex.david.form.data.format.bg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface IBackgroundFormat {
	void drawBackground(Canvas canvas, Rect rect, Paint paint);
}
