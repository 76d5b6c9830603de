/*
 * Draws every cell of a column as a button: a rounded red box with the given text in white. The
 * activity supplies the color and the screen density.
 */
package com.alrabex.david.form.data.render;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alrabex.david.form.R;
import com.alrabex.david.form.util.TextPaintUtil;

public class ButtonRenderer {
	private final String text;
	private final int color;
	private final int padding;

	public ButtonRenderer(Activity activity, String text) {
		this.text = text;
		this.color = activity.getResources().getColor(R.color.red_FF575F);
		// 6 dp rounded to the nearest px. It is also the corner radius.
		this.padding = (int) (6 * activity.getResources().getDisplayMetrics().density + 0.5f);
	}

	public int measureWidth(Paint paint) {
		// Text width plus padding on each side. The height is one line plus a single padding,
		// split above and below the text.
		return (int) paint.measureText(text) + 2 * padding;
	}

	public int measureHeight(Paint paint) {
		return TextPaintUtil.textLineHeight(paint) + padding;
	}

	public void draw(Canvas canvas, Rect rect, Paint paint) {
		// The button shrinks to the cell when the cell is smaller, and is centered. Right and
		// bottom are left plus w and top plus h, so an odd size stays exact.
		int w = Math.min(measureWidth(paint), rect.width());
		int h = Math.min(measureHeight(paint), rect.height());
		Rect button = new Rect(rect.centerX() - w / 2, rect.centerY() - h / 2,
				rect.centerX() - w / 2 + w, rect.centerY() - h / 2 + h);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRoundRect(new RectF(button), padding, padding, paint);
		// Leaves a white fill on the paint, and the table applies a style again before its next
		// text.
		paint.setColor(Color.WHITE);
		TextPaintUtil.drawTextCentered(canvas, paint, button, text);
	}
}
