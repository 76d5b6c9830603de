/*
 * Lets an ImageView be dragged inside its parent, keeping it within the parent's bounds. On
 * release, a movement under 3 pixels counts as a click; otherwise the view slides to the left or
 * right parent edge, depending on which half the release point is in.
 * Positions use raw screen coordinates, so the deltas do not shift as the view itself moves.
 */
package com.zalrivik.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class MoveImageButton extends ImageView{

    /**
     * lastX and lastY hold the previous raw point for the deltas between moves, while downX and
     * downY keep the press point for the click test.
     */
    private int lastX, lastY;
    private int downX, downY;
    private boolean dragging;
    private int parentHeight, parentWidth;

    public MoveImageButton(Context context) {
        super(context);
    }

    public MoveImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int curX = (int) event.getRawX(); // 当前x
        int curY = (int) event.getRawY(); // 当前y
        switch (event.getAction() & MotionEvent.ACTION_MASK){

            case MotionEvent.ACTION_DOWN:
                dragging = false;
                lastX = curX;
                downX = curX;
                lastY = curY;
                downY = curY;
                // The parent size is cached at each press for clamping and edge snapping; without
                // a parent the previous values stay.
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }

                break;
            case MotionEvent.ACTION_MOVE:

                dragging = true;
                int dx = curX - lastX;
                int dy = curY - lastY;
                // 当前view的位置
                float newLeft = getX() + dx;
                float newTop = getY() + dy;
                // 边界控制
                if (newLeft < 0) {
                    newLeft = 0;
                } else if (newLeft > parentWidth - getWidth()) {
                    newLeft = parentWidth - getWidth();
                }
                if (newTop < 0) {
                    newTop = 0;
                } else if (newTop + getHeight() > parentHeight) {
                    newTop = parentHeight - getHeight();
                }

                setX(newLeft);
                setY(newTop);

                // 记录上次移动位置
                lastX = curX;
                lastY = curY;
                break;

            case MotionEvent.ACTION_UP:

                int upX = (int) event.getRawX();
                int upY = (int) event.getRawY();
                int diffX = upX - downX;
                int diffY = upY - downY;
                // 判断如果是单击事件
                if (Math.abs(diffX) < 3 && Math.abs(diffY) < 3) {
                    performClick();

                } else {
                    //判断贴近那边
                    if (getX() + event.getX() < parentWidth/2) {
                        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(MoveImageButton.this,
                                "x", getX(), 0);
                        mAnimator.setInterpolator(new DecelerateInterpolator());
                        mAnimator.setDuration(500);
                        mAnimator.start();

                }else{
                        // xBy moves the view by its distance to parentWidth - getWidth(), so it
                        // ends flush with the right edge.
                        animate()
                                .setInterpolator(new DecelerateInterpolator())
                                .setDuration(500)
                                .xBy(parentWidth-getWidth()-getX())
                                .start();
                }



                }

                break;
        }

        // 当拖拽的时候最后抬起的时候后不应该再触发Click
        return !dragging;
    }
}
