/*
 * Fills each given rect with one fixed color using the caller's paint. TableStyle installs it on
 * the table config. The paint's color and style are left changed afterwards.
 */
package com.alrabex.task_gxdj.table;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class CellBackgroundDrawer implements com.alrabex.david.form.data.format.bg.IBackgroundFormat {
    @Override
    public void drawBackground(Canvas canvas, Rect rect, Paint paint) {
        int color = Color.parseColor("#E5EFFE");
        // The parsed color has full alpha and is never 0, so the fill always runs.
        if (0 != color) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, paint);
        }

    }
}
