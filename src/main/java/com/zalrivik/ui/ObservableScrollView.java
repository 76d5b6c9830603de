/*
 * Is a ScrollView that passes every scroll position change to one registered listener. It declines
 * to intercept a touch sequence whose accumulated horizontal movement exceeds its vertical
 * movement, so children that swipe horizontally still receive it.
 */
package com.zalrivik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    /**
     * 监听滚动的事件
     */
    private OnScrollChangedListener scrollListener = null;

    private float totalDy;
    private float totalDx;
    private float lastY;
    private float lastX;

    public ObservableScrollView(Context context) {
        super(context);

    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The totals restart at each press, so each gesture is judged on its own.
                totalDy = 0;
                totalDx = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();
                float dx = Math.abs(curX - lastX);
                float dy = Math.abs(curY - lastY);
                //水平方向滑动的时候不拦截事件
                //防止与左右滑动的事件冲突
                totalDx += dx;
                totalDy += dy;
                lastX = curX;
                lastY = curY;
                // Moves of (5, 2) and then (4, 1) give totalDx 9 against totalDy 3, so the gesture
                // is left to the children; otherwise ScrollView decides as usual.
                if (totalDx > totalDy) {
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * 重写滚动监听函数
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Called after ScrollView has updated its position, with the new and old scroll
            // offsets.
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    /**
     * 设置滚动监听事件
     *
     * @param listenner 监听事件
     */
    public void setOnScollChangedListener(OnScrollChangedListener listenner) {
        // Only one listener is kept; a new one replaces the old, and null removes it.
        this.scrollListener = listenner;
    }

    /**
     * 自定义滚动事件接口
     */
    public interface OnScrollChangedListener {
        void onScrolled(ObservableScrollView view, int l, int t, int oldl, int oldt);
    }
}
