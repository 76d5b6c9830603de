/*
 * A ViewPager whose swipe paging is off by default: noScroll starts true, so both touch hooks
 * return false and touches go to child or parent views. Calling setNoScroll(false) restores normal
 * ViewPager dragging. Calling setNoFocus(true) also stops interception even when scrolling is
 * allowed.
 */
package com.zalrivik.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class APSTSViewPager extends ViewPager{

    private boolean noFocus = false;
    private boolean noScroll = true;

    public APSTSViewPager(Context context) {
        this(context, null);
    }

    public APSTSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // noFocus is checked first, so it blocks interception whatever noScroll holds.
        if (noFocus) {
            return false;
        }
        if (noScroll) {
            return false;
        }
        else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The switch has only a default branch, so every action type is handled the same way.
        switch (event.getAction()) {
            default: {
                if (noScroll) {
                    return false;
                }
                else {
                    return super.onTouchEvent(event);
                }
            }
        }
    }

    public void setNoFocus(boolean noFocus) {
        this.noFocus = noFocus;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
