/*
 * Hosts a one-page pager whose only page is a BhSjRwWcFragment, and passes search input to it over
 * the default EventBus. initView reads the code and gzt intent extras, wires the scan icon, the
 * search button and the keyboard done action, and builds the pager adapter over the shared
 * fragments list and titles array. A search posts the typed text as KEYWORD_SUBMITTED and then clears
 * the field. The search can come from the button, the done action or a scan result. A
 * TYPE_REQUEST_KEYWORD event is answered with the current text as TYPE_SEARCH_RESULT.
 */
package com.zalrivik.task_agv.ui.activity.bhsj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pdazxing.ScanLauncher;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.base.BaseFragment;
import com.zalrivik.basics.utils.EventMessage;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.ui.fragment.BhSjRwWcFragment;
import com.zalrivik.ui.viewpager.APSTSViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class RobotBhSjActivity extends BaseActivity implements View.OnClickListener {

    public RobotBhSjActivity() {
    }

    /**
     * Views stored by id, created on first lookup and emptied by _$_clearFindViewByIdCache.
     */
    private HashMap _$_findViewCache;

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        // A null entry counts as a miss, so an id whose view is not found is looked up again on
        // every call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * One entry per page: getCount uses its length and getItem indexes fragments by the same
     * position, so fragments must hold at least as many entries as titles.
     */
    private String[] titles = new String[] { "" };
    private Integer[] eventCodes = new Integer[] {EventMessage.TYPE_KEYWORD,  EventMessage.TYPE_CODE};


    /**
     * Set from the code intent extra in initView and passed on to the fragment in its arguments.
     */
    private String code = "";

    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_robo_sj;
    }

    @Override
    public void initView() {
        this.setToolBar("AGV补货上架");
        ((ImageView)this._$_findCachedViewById(R.id.iv_scan)).setOnClickListener(this);
        ((Button)this._$_findCachedViewById(R.id.btn_search)).setOnClickListener(this);
        String code = this.getIntent().getStringExtra("code");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(code, "intent.getStringExtra(\"code\")");
        this.code = code;
        APSTSViewPager pager = (APSTSViewPager)this._$_findCachedViewById(R.id.vp_rk);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(pager, "vp_rk");
        pager.setOffscreenPageLimit(this.titles.length);
        pager = (APSTSViewPager)this._$_findCachedViewById(R.id.vp_rk);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(pager, "vp_rk");
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
        pager.setAdapter(new TabPagerAdapter(supportFragmentManager));
        pager = (APSTSViewPager)this._$_findCachedViewById(R.id.vp_rk);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(pager, "vp_rk");
        pager.setCurrentItem(0);
        // The fragment gets code and gzt as arguments and is appended to fragments, so it becomes
        // page 0.
        Bundle bundle = new Bundle();
        bundle.putString("code", this.code);
        bundle.putString("gzt", this.getIntent().getStringExtra("gzt"));
        BhSjRwWcFragment fragment = new BhSjRwWcFragment();
        fragment.setArguments(bundle);
        this.fragments.add(fragment);
        InputUtils.setOnDoneListener((EditText)this._$_findCachedViewById(R.id.ed_search), new InputUtils.ActionCallback() {
            @Override
            public final void onAction() {
                RobotBhSjActivity.this.performSearch();
            }
        });
        ImageView scanView = (ImageView)this._$_findCachedViewById(R.id.iv_scan);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(scanView, "iv_scan");
        // The scan icon is shown only when UserPrefs.isScan() is true; otherwise GONE removes it
        // from layout, so it cannot be tapped.
        if(new UserPrefs().isScan()){
            scanView.setVisibility(View.VISIBLE);
        }else{
            scanView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result under request code 110 with non-null data is handled. Its result extra is
        // put into the search field and searched at once, so scanned text takes the same path as
        // typed text.
        if (ScanLauncher.REQUEST_CODE == requestCode && data != null) {
            ((EditText)this._$_findCachedViewById(R.id.ed_search)).setText(data.getStringExtra("result"));
            this.performSearch();
        }

    }

    @Subscribe
    public final void onEvent( EventMessage event) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(event, "event");
        // Other event types are ignored. The reply holds the field text at that moment, so after
        // performSearch has run it is an empty string.
        if (event.type == EventMessage.TYPE_REQUEST_KEYWORD) {
            EventBus eventBus = EventBus.getDefault();
            EditText searchText = (EditText)this._$_findCachedViewById(R.id.ed_search);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(searchText, "ed_search");
            eventBus.post(EventMessage.create(searchText.getText().toString(), EventMessage.TYPE_SEARCH_RESULT));
        }

    }

    @Override
    public void onClick(View view) {
        // A null view leaves viewId null, which matches neither branch, so nothing happens.
        Integer viewId;
        if (view != null) {
            viewId = Integer.valueOf(view.getId());
        } else {
            viewId = null;
        }

        int searchId = R.id.btn_search;
        if (viewId != null && viewId.intValue() == searchId) {
            this.performSearch();
        } else {
            int scanId = R.id.iv_scan;
            if (viewId != null && viewId.intValue() == scanId) {
                ScanLauncher.start(this);
            }
        }

    }

    /**
     * The text is posted before the field is cleared; doing it the other way round would send an
     * empty keyword. Empty text is posted as it is.
     */
    private final void performSearch() {
        EventBus eventBus = EventBus.getDefault();
        EditText searchText = (EditText)this._$_findCachedViewById(R.id.ed_search);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(searchText, "ed_search");
        eventBus.post(EventMessage.create(searchText.getText().toString(), EventMessage.KEYWORD_SUBMITTED));
        ((EditText)this._$_findCachedViewById(R.id.ed_search)).setText("");
    }

    @Override
    public void closeMvp() {
    }


    private final class TabPagerAdapter extends FragmentPagerAdapter {
        @Override
        public Fragment getItem(int position) {
            Object item = RobotBhSjActivity.this.fragments.get(position);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(item, "mList[position]");
            return (Fragment)item;
        }

        @Override
        public int getCount() {
            return RobotBhSjActivity.this.titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return RobotBhSjActivity.this.titles[position];
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(fm, "fm");
        }
    }
}
