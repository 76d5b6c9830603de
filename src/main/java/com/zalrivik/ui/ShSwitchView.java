/*
 * An on/off switch drawn as a rounded track with a round thumb: the thumb sits right on a coloured
 * track when on and left on a grey one when off. A tap flips the state and reports the new state
 * to the listener; setOn only changes what is shown and reports nothing. Without a fixed size it
 * takes 52 x 30 dp; a wider box keeps that shape at its end.
 */
package com.zalrivik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

public class ShSwitchView extends View {

    public interface SwitchStateListener {
        void onSwitchStateChange(boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean on;
    private SwitchStateListener listener;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        on = !on;
        invalidate();
        if (listener != null) {
            listener.onSwitchStateChange(on);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), height * 52 / 30);
        float right = getWidth() - getPaddingRight();
        track.set(right - width, getPaddingTop(), right, getPaddingTop() + height);
        float radius = height / 2;
        paint.setColor(ContextCompat.getColor(getContext(), on ? R.color.main_toolbar_color : R.color.huibai));
        canvas.drawRoundRect(track, radius, radius, paint);
        float inset = height / 15;
        float thumbX = on ? track.right - radius : track.left + radius;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        canvas.drawCircle(thumbX, track.centerY(), radius - inset, paint);
    }
}
