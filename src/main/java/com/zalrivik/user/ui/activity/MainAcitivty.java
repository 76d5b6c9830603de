/*
 * Main screen: a ViewPager shows the fragments from MenuConfig, with page titles from its table
 * items, and a settings button opens SettingActivity. initView fills fragments and tables before
 * setting the adapter, which reads them through getFragments and getTables on every call instead
 * of holding copies. onPageSelected swaps the selection image for pages 0 and 1. Back press
 * launches the home screen instead of closing this activity.
 */
package com.zalrivik.user.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.ImageLoader;
import com.zalrivik.ui.MoveImageButton;
import com.zalrivik.ui.table.v1.tab.TabItem;
import com.zalrivik.user.R;
import com.zalrivik.user.helper.MenuConfig;
import com.zalrivik.user.ui.activity.setting.SettingActivity;

import java.util.HashMap;
import java.util.List;

public final class MainAcitivty extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Filled in initView. tables needs at least as many items as fragments, because getPageTitle
     * indexes it by page position.
     */
    private List<android.support.v4.app.Fragment> fragments;
    private List<TabItem> tables;
    private HashMap _$_findViewCache;
    private final List getFragments() {
        return this.fragments;
    }
    
    private final List getTables() {
        return this.tables;
    }
    
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
    
    /**
     * Same lazy per-activity view cache as the other screens; a null lookup is retried on each
     * call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        
        }
        
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        
        return view;
    }
    
    @Override
    public void closeMvp() {
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
    
    @Override
    public void initView() {
        ((MoveImageButton) this._$_findCachedViewById(R.id.iv_main_shezhi)).setOnClickListener(this);
        // Both lists are assigned before the adapter is set, since the adapter's getCount and
        // getItem dereference fragments.
        this.fragments = MenuConfig.INSTANCE.getFragments();
        this.tables = MenuConfig.INSTANCE.getTableItems();
        ViewPager pager = (ViewPager) this._$_findCachedViewById(R.id.vp_main);
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        pager.setAdapter(new PageAdapter(supportFragmentManager));
        ((ViewPager) this._$_findCachedViewById(R.id.vp_main)).addOnPageChangeListener(this);
        pager = (ViewPager) this._$_findCachedViewById(R.id.vp_main);
        pager.setCurrentItem(0);
    }
    
    @Override
    public void onBackPressed() {
        // Launches the home screen with MAIN and HOME, leaving this activity in place, so Back
        // does not return to the previous screen.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        this.startActivity(intent);
    }
    
    @Override
    public void onClick(View view) {
        // Only the settings button has this listener, so any click opens SettingActivity without
        // checking which view it was.
        Intent intent = new Intent(this, SettingActivity.class);
        this.startActivity(intent);
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageSelected(int position) {
        // Only pages 0 and 1 have a selection image; selecting any other position leaves the
        // current image shown.
        if (position == 0) {
            ImageLoader.load(this.getSelf(), R.drawable.ic_main_select_1, (ImageView) this._$_findCachedViewById(R.id.iv_main_select));
        }
        if (position == 1) {
            ImageLoader.load(this.getSelf(), R.drawable.ic_main_select_2, (ImageView) this._$_findCachedViewById(R.id.iv_main_select));
        }
    }
    
    /**
     * Inner class so it can read the activity's lists. FragmentPagerAdapter keeps the fragments it
     * has made in the FragmentManager and calls getItem only for positions it has not made yet.
     */
    private final class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public int getCount() {
            return getFragments().size();
        }
        
        @Override
        public Fragment getItem(int position) {
            return (Fragment) getFragments().get(position);
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the TabItem at the same position as the page.
            return (CharSequence) ((TabItem) getTables().get(position)).getTitle();
        }
    }
}
