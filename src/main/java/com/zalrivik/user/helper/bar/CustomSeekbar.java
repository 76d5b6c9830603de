/*
 * A slider with one stop per label: the labels are written under the stops, the thumb sits on the
 * current one. A touch moves it to the nearest stop; every move, a touch or setProgress, reports
 * the new index to the listener.
 */
package com.zalrivik.user.helper.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CustomSeekbar extends View {
    /**
     * One paint draws the line, the stops and the labels; onDraw sets its colour before each
     * shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> labels = new ArrayList<>();
    private SelectionListener listener;
    private int progress;

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLabels(List<String> labels) {
        this.labels.clear();
        this.labels.addAll(labels);
        invalidate();
    }

    public void setResponseOnTouch(SelectionListener listener) {
        this.listener = listener;
    }

    public void setProgress(int index) {
        progress = index;
        invalidate();
        if (listener != null) {
            listener.onSelect(index);
        }
    }

    /**
     * Centres each stop in one of labels.size() equal slots: a width of 600 with four labels gives
     * a margin of 75 and stops at 75, 225, 375 and 525. Fewer than two labels put the one stop at
     * the centre.
     */
    private float stopX(int index) {
        float margin = getWidth() / (2f * Math.max(1, labels.size()));
        return labels.size() < 2 ? getWidth() / 2f : margin + index * (getWidth() - 2 * margin) / (labels.size() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 64 dp of height, which resolveSize trims to the parent's limit.
        int height = (int) (64 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track and stops sit at a third of the height and the label baselines at 85%, so the
        // text sits under the circles.
        float lineY = getHeight() / 3f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(4);
        canvas.drawLine(stopX(0), lineY, stopX(labels.size() - 1), lineY, paint);
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(i == progress ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
            canvas.drawCircle(stopX(i), lineY, i == progress ? 14 : 6, paint);
            canvas.drawText(labels.get(i), stopX(i), getHeight() * 0.85f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A stop is picked only when the finger lifts, so a drag moves nothing before that.
        if (event.getAction() == MotionEvent.ACTION_UP && !labels.isEmpty()) {
            int nearest = 0;
            // Strict less-than keeps the lower index on a tie: with the stops above, a lift at x
            // 300 is 75 from both 225 and 375, so index 1 wins.
            for (int i = 1; i < labels.size(); i++) {
                if (Math.abs(stopX(i) - event.getX()) < Math.abs(stopX(nearest) - event.getX())) {
                    nearest = i;
                }
            }
            setProgress(nearest);
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the later
        // ACTION_UP.
        return true;
    }
}
