/*
 * Hosts two fragments in a ViewPager and keeps a CommonTabLayout in step with it. The constructor
 * fills parallel arrays of titles and icons. initView then creates one fragment and one tab cell
 * per index and attaches an adapter that reads those lists. It also links tab taps to page changes
 * and page swipes back to the selected tab. All view lookups go through a lazily created map from
 * view id to view.
 */
package com.zalrivik.task_tsgl.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.task_tsgl.R;
import com.zalrivik.task_tsgl.model.TableCell;
import com.zalrivik.task_tsgl.ui.fragment.SaleFragment;
import com.zalrivik.task_tsgl.ui.fragment.StopFragment;
import com.zalrivik.ui.table.v1.CommonTabLayout;
import com.zalrivik.ui.table.v1.tab.TabItem;
import com.zalrivik.ui.table.v1.tab.TabListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public final class StopSaleMangerActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    /**
     * Pages served by the adapter; the fragment at index i must line up with titles[i] and the tab
     * at index i.
     */
    private final ArrayList fragments;
    /**
     * titles, checkedIcons and uncheckedIcons are parallel arrays: initView loops to titles.length
     * and indexes both icon arrays, so each icon array needs at least as many entries.
     */
    private final String[] titles;
    private final int[] uncheckedIcons;
    private final int[] checkedIcons;
    private Random random;
    private final ArrayList tabItems;

    /**
     * Reads pages straight from the activity's lists; getCount follows fragments, so fragments
     * must be added before the adapter is set, and getPageTitle fails for any position past the
     * end of titles.
     */
    private final class StopSalePagerAdapter extends FragmentPagerAdapter {
        public StopSalePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment)StopSaleMangerActivity.this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return StopSaleMangerActivity.this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return StopSaleMangerActivity.this.titles[position];
        }
    }

    @Override
    public void initView() {
        this.setToolBar("锁定管理");
        // Adding order fixes the page index: StopFragment is page 0 and SaleFragment is page 1,
        // matching the first and second title.
        this.fragments.add(new StopFragment());
        this.fragments.add(new SaleFragment());
        int length = this.titles.length;
        for (int i = 0; i < length; i++) {
            // Each TableCell takes the title and both icons from the same index, e.g. index 1
            // pairs titles[1] with ic_check_xs and ic_uncheck_xs.
            this.tabItems.add((TabItem)(new TableCell(this.titles[i], this.checkedIcons[i],
                    this.uncheckedIcons[i])));
        }

        ViewPager viewPager = (ViewPager)this._$_findCachedViewById(R.id.vp);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        viewPager.setAdapter((PagerAdapter)(new StopSaleMangerActivity.StopSalePagerAdapter(fragmentManager)));
        ((CommonTabLayout)this._$_findCachedViewById(R.id.tl)).setTabData(this.tabItems);
        ((CommonTabLayout)this._$_findCachedViewById(R.id.tl)).setOnTabSelectListener((TabListener)(new TabListener() {
            @Override
            public void onTabSelected(int position) {
                // A tab tap moves the pager to the same index, and onPageSelected below moves the
                // tab back, so the two agree whichever one the user touches.
                ViewPager pager = (ViewPager)StopSaleMangerActivity.this._$_findCachedViewById(R.id.vp);
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(int position) {
            }
        }));
        ((ViewPager)this._$_findCachedViewById(R.id.vp)).addOnPageChangeListener((ViewPager.OnPageChangeListener)(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                CommonTabLayout tabLayout = (CommonTabLayout)StopSaleMangerActivity.this._$_findCachedViewById(R.id.tl);
                tabLayout.setCurrentTab(position);
            }
        }));
        ViewPager initialPager = (ViewPager)this._$_findCachedViewById(R.id.vp);
        // Starts both pager and tab on index 0.
        initialPager.setCurrentItem(0);
    }

    @Override
    public void closeMvp() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stop_sale_manger;
    }

    /**
     * The constructor fills every field before any override such as initView can run, so the lists
     * and arrays already exist when the views are built.
     */
    public StopSaleMangerActivity() {
        this.fragments = new ArrayList();
        this.titles = new String[]{"锁定", "解锁"};
        this.uncheckedIcons = new int[]{R.mipmap.ic_uncheck_ts, R.mipmap.ic_uncheck_xs};
        this.checkedIcons = new int[]{R.mipmap.ic_check_ts, R.mipmap.ic_check_xs};
        this.random = new Random();
        this.tabItems = new ArrayList();
    }

    public static final ArrayList access$getFragments$p(StopSaleMangerActivity $this) {
        return $this.fragments;
    }

    public static final String[] access$getTitles$p(StopSaleMangerActivity $this) {
        return $this.titles;
    }

    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(viewId);
        // On a miss, the view comes from findViewById and is stored. A null result reads back as
        // null, so a view absent from the layout is searched again on every call.
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        // Only empties the map, which stays in place for reuse; does nothing if no lookup has
        // created the map yet.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }
}
