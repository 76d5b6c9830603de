/*
 * A sideways-scrolling row of title tabs tied to a ViewPager: the tab of the current page is
 * coloured and underlined, a tap on a tab turns the pager to its page, and turning the pager moves
 * the selection. A tap on another tab also tells the listener which tab lost and which gained the
 * selection. The four-argument setViewPager first gives the pager an adapter over the fragments.
 */
package com.zalrivik.ui.table.v1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivik.ui.R;
import com.zalrivik.ui.table.v1.tab.TabListener;

import java.util.ArrayList;

public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager viewPager;
    private int currentTab;
    private TabListener listener;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.main_toolbar_color));
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectListener(TabListener listener) {
        this.listener = listener;
    }

    /**
     * One tab per title, in order; the pager's current page is selected.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        tabStrip.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int old = currentTab;
                    SlidingTabLayout.this.viewPager.setCurrentItem(index);
                    select(index);
                    if (listener != null && old != index) {
                        listener.onTabUnselected(old);
                        listener.onTabSelected(index);
                    }
                }
            });
            // Tabs share the width when they fit, and scroll when they do not.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        select(viewPager.getCurrentItem());
    }

    /**
     * Gives the pager an adapter that pages through fragments with titles as page titles, then
     * ties the tabs to it.
     */
    public void setViewPager(ViewPager viewPager, final String[] titles, FragmentActivity activity, final ArrayList<Fragment> fragments) {
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        setViewPager(viewPager, titles);
    }

    private void select(int index) {
        currentTab = index;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == index ? R.color.main_toolbar_color : R.color.black_7E7E7E));
        }
        View tab = tabStrip.getChildAt(index);
        if (tab != null) {
            // Brings the selected tab into view.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabStrip.getChildAt(currentTab);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
