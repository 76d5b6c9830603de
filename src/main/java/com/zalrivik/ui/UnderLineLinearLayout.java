/*
 * A LinearLayout that draws a progress line along its children, with a dot level with the middle
 * of each child, for step strips such as "picked, checked, shipped". The line runs from the first
 * child's dot to the last one's. lineGravity puts it on the start side of the children (0: above a
 * horizontal strip, left of a vertical one) or, by default, on the end side (1: under a horizontal
 * strip, right of a vertical one); room for it is kept as padding on that side.
 */
package com.zalrivik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class UnderLineLinearLayout extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Room for the line and its dots, in pixels. */
    private final int lineArea;
    private final float dotRadius;
    private int lineGravity = 1;

    public UnderLineLinearLayout(Context context) {
        this(context, null);
    }

    public UnderLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineArea = (int) (16 * density);
        dotRadius = 4 * density;
        paint.setStrokeWidth(2 * density);
        paint.setColor(ContextCompat.getColor(context, R.color.main_toolbar_color));
        setWillNotDraw(false);
        applyLinePadding();
    }

    public void setLineGravity(int lineGravity) {
        this.lineGravity = lineGravity;
        applyLinePadding();
        invalidate();
    }

    private void applyLinePadding() {
        boolean start = lineGravity == 0;
        if (getOrientation() == HORIZONTAL) {
            setPadding(0, start ? lineArea : 0, 0, start ? 0 : lineArea);
        } else {
            setPadding(start ? lineArea : 0, 0, start ? 0 : lineArea, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        boolean start = lineGravity == 0;
        boolean horizontal = getOrientation() == HORIZONTAL;
        // The line's position across the strip: the middle of the padding on its side.
        float across = start ? lineArea / 2f : (horizontal ? getHeight() : getWidth()) - lineArea / 2f;
        float first = 0;
        float last = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            float along = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            if (i == 0) {
                first = along;
            }
            last = along;
            if (horizontal) {
                canvas.drawCircle(along, across, dotRadius, paint);
            } else {
                canvas.drawCircle(across, along, dotRadius, paint);
            }
        }
        if (horizontal) {
            canvas.drawLine(first, across, last, across, paint);
        } else {
            canvas.drawLine(across, first, across, last, paint);
        }
    }
}
