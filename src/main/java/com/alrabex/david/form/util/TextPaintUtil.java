/*
 * Computes where to place text on a Canvas from a Paint's alignment and font metrics, and tests
 * points and rectangles against bounds. textCenterX picks the x anchor that matches the paint's
 * Align, and textBaselineY turns a vertical midpoint into a baseline. The draw methods combine
 * both so that text sits centered in a rect. Multi-line drawing stacks lines using the single-line
 * height taken from the font metrics.
 */
package com.alrabex.david.form.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.alrabex.david.form.data.style.TextStyle;

public class TextPaintUtil {

	/**
	 * 获取文本的x轴起始坐标
	 */
	public static float textCenterX(int left, int right, Paint paint) {
		Paint.Align align = paint.getTextAlign();
		if (align == Paint.Align.RIGHT) {
			return right;
		}
		if (align == Paint.Align.LEFT) {
			return left;
		}
		// CENTER alignment anchors at the midpoint; integer division drops half a pixel for odd
		// widths.
		return (left + right) / 2;
	}

	/**
	 * 获取文本的y轴起始坐标
	 */
	public static float textBaselineY(int yMiddle, Paint paint) {
		// Ascent is negative, so subtracting the mean of descent and ascent moves the baseline
		// down by half the glyph box; ascent -20 and descent 6 at yMiddle 50 give 57.
		return yMiddle - (paint.descent() + paint.ascent()) / 2;
	}

	/**
	 * 返回文本的行高
	 */
	public static int textLineHeight(Paint paint) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return (int) (fontMetrics.descent - fontMetrics.ascent);
	}

	/**
	 * 返回文本的高度
	 */
	public static int textBlockHeight(Paint paint, String[] lines) {
		int h = textLineHeight(paint);
		return h * lines.length;
	}

	/**
	 * 返回期望文本的行高
	 * @param textStyle 文本样式对象
	 */
	public static int textLineHeightWith(TextStyle textStyle, Paint paint) {
		// The passed paint is changed by the style before measuring, so the caller's paint keeps
		// the new settings.
		textStyle.applyTo(paint);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return (int) (fontMetrics.descent - fontMetrics.ascent);
	}

	/**
	 * 绘制文本
	 */
	public static void drawTextCentered(Canvas canvas, Paint paint, Rect bkRect, String text) {
		canvas.drawText(text, textCenterX(bkRect.left, bkRect.right, paint),
				textBaselineY(bkRect.centerY(), paint), paint);
	}

	public static void drawTextLines(Canvas canvas, Paint paint, Rect rect, String[] lines) {
		for (int i = 0; i < lines.length; i++) {
			double oCenter = (rect.bottom + rect.top) / 2;
			double offset = lines.length / 2f - i;
			int h = TextPaintUtil.textLineHeight(paint);
			// With three lines of height 20 centered at 100, i=0 gives offset 1.5 and center 120,
			// and i=2 gives 80; lines are drawn in reverse order, so lines[0] lands at the top.
			double newCenter = oCenter + (offset - 0.5) * h;
			canvas.drawText(lines[lines.length - i - 1],
					textCenterX(rect.left, rect.right, paint),
					TextPaintUtil.textBaselineY((int) newCenter, paint), paint);
		}
	}

	/**
	 * 点是否位于矩形内
	 */
	public static boolean pointInRect(int left, int top, int right, int bottom, PointF point) {
		return point.x >= left && point.x <= right && point.y >= top && point.y <= bottom;
	}

	/**
	 * get the max text width of the collection texts
	 *
	 * @param paint paint
	 * @param texts texts
	 * @return max width of the texts
	 */
	public static int maxTextWidth(Paint paint, String[] texts) {
		int max = 0;
		for (String text : texts) {
			int width = (int) paint.measureText(text);
			if (max < width) {
				max = width;
			}
		}
		return max;
	}

	public static boolean rectOverlapsX(Rect rect, int x0, int x1) {
		// Both edges are inclusive, so a rect that only touches x0 or x1 counts as overlapping.
		return rect.right >= x0 && rect.left <= x1;
	}
	public static boolean rectOverlapsY(Rect rect, int y0, int y1) {
		return rect.bottom >= y0 && rect.top <= y1;
	}

	public static boolean rectOverlapsBox(Rect r,int x0,int y0,int x1, int y1) {
		// Top and left use strict comparison, so a rect starting exactly at y1 or x1 does not
		// count, unlike the inclusive checks above.
		return r.bottom >= y0 && r.right >= x0 && r.top < y1 && r.left < x1;
	}

	public static boolean rectContainsPoint(Rect rect, PointF pointF) {
		// The casts truncate the coordinates, and Rect.contains treats right and bottom as
		// exclusive, unlike pointInRect.
		return rect.contains((int) pointF.x, (int) pointF.y);
	}
}
