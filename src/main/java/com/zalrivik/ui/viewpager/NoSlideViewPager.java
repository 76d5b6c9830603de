/*
 * A ViewPager that ignores all touches, since both touch hooks return false, so pages change only
 * from code. setCurrentItem always jumps to the page without animation, and the offscreen page
 * limit is fixed.
 */
package com.zalrivik.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手动滑动
 * */
public final class NoSlideViewPager extends ViewPager {

    private final int MAX_OFF_SCREEN;
    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        MAX_OFF_SCREEN = 5;
    }

    public final int getMAX_OFF_SCREEN() {
        return this.MAX_OFF_SCREEN;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return false;
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        // The requested limit is ignored, and the value stays 5 whatever is passed in.
        super.setOffscreenPageLimit(MAX_OFF_SCREEN);
    }

    @Override
    public void  setCurrentItem(int item) {
        // Turns the one-argument call into a non-smooth jump with no scroll animation.
        super.setCurrentItem(item,false);
    }
}
