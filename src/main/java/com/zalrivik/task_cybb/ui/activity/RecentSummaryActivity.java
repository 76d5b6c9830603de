/*
 * Shows a recent-summary screen as tabs, one per report the presenter returns, each hosting a
 * DateFragment for that report's id. initView asks the presenter for the latest date; showSummary
 * takes the report list, builds parallel lists of tab items and fragments, and hands both to the
 * CommonTabLayout with vp_content as the fragment container. The presenter is created lazily with
 * this activity attached and is detached in closeMvp, while loading and errors go through the
 * shared dialog and toasts.
 */
package com.zalrivik.task_cybb.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.FieldChecker;
import com.zalrivik.task_cybb.R;
import com.zalrivik.task_cybb.model.TextItem;
import com.zalrivik.task_cybb.presenter.LatestDatePresenter;
import com.zalrivik.task_cybb.ui.contract.RecentSummaryView;
import com.zalrivik.task_cybb.ui.fragment.DateFragment;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.table.v1.CommonTabLayout;
import com.zalrivik.ui.table.v1.tab.TabItem;
import com.zalrivik.ui.table.v1.tab.TabListener;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity: 近期汇总页
 */
public final class RecentSummaryActivity extends BaseActivity implements RecentSummaryView, TabListener {

    /**
     * Property reference for the presenter delegate; getPresenter reads entry 0, but the value
     * always comes from presenterLazy.
     */
    static final KProperty[] propertyDelegates;
    /**
     * Builds the presenter on the first getPresenter call, attaching this activity as its view at
     * that moment.
     */
    private final Lazy presenterLazy;
    /**
     * Fragments aligned by index with tabItems: entry i of both comes from element i of the array
     * in showSummary.
     */
    private final ArrayList<Fragment> fragments;
    private final ArrayList<TabItem> tabItems;
    private HashMap _$_findViewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recent_summary;
    }

    @Override
    public void initView() {
        this.setToolBar("近期汇总");
        // The request starts as soon as the view is set up; its results come back through the
        // RecentSummaryView and LoadingListener callbacks.
        this.getPresenter().loadLatestDate();
    }

    @Override
    public void closeMvp() {
        this.getPresenter().detachView();
    }

    @Override
    public void error(int code, String error_msg) {
        // Reports a failure as a toast of the message text; the numeric code plays no part in what
        // is shown.
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ToastKt.showToast(this, error_msg);
    }

    /**
     * loading and stopLoad share the single CommonDialog instance, so each loading call should be
     * paired with a stopLoad.
     */
    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(this);
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    @Override
    public void showSummary(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        JSONArray array = new JSONArray((new Gson()).toJson(any));
        if (array.length() > 0 &&
                (new FieldChecker()).check(this, array.getJSONObject(0), "id", "name")) {
            return;
        }

        this.fragments.clear();
        this.tabItems.clear();
        int i = 0;
        for (int length = array.length(); i < length; ++i) {
            JSONObject obj = array.getJSONObject(i);
            Intrinsics.checkExpressionValueIsNotNull(obj, "array.getJSONObject(i)");
            this.tabItems.add(new TextItem(obj.getString("name")));
            ArrayList fragmentContainer = this.fragments;
            String idstring = obj.getString("id");
            Intrinsics.checkExpressionValueIsNotNull(idstring, "obj.getString(\"id\")");
            fragmentContainer.add(this.createDateFragment(idstring));
        }

        // An empty array leaves fragments empty, so the tab layout is not set up and keeps what it
        // showed before.
        if (this.fragments.size() > 0) {
            ((CommonTabLayout) this._$_findCachedViewById(R.id.tl_2))
                    .setup(this.tabItems, this, R.id.vp_content, this.fragments);
            CommonTabLayout tabLayout = (CommonTabLayout) this._$_findCachedViewById(R.id.tl_2);
            Intrinsics.checkExpressionValueIsNotNull(tabLayout, "tl_2");
            tabLayout.setCurrentTab(0);
        }
    }

    @Override
    public void showSelection(Object any) {
        Intrinsics.checkParameterIsNotNull(any, "any");
    }

    /**
     * Wraps reportId in an arguments bundle under the key "id"; this is the only setup the
     * fragment receives here.
     */
    private final Fragment createDateFragment(String reportId) {
        DateFragment fragment = new DateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", reportId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the presenter held by presenterLazy, creating it and attaching this activity on the
     * first call.
     */
    private final LatestDatePresenter getPresenter() {
        Lazy lazy = this.presenterLazy;
        KProperty property = RecentSummaryActivity.propertyDelegates[0];
        return (LatestDatePresenter)lazy.getValue();
    }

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

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    static {
        KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RecentSummaryActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_cybb/presenter/JqhzPresenter;"))};
        propertyDelegates = properties;
    }

    /**
     * Creates the lazy presenter holder and the two empty lists; because the lists are built here,
     * showSummary can add to them before any tab exists.
     */
    public RecentSummaryActivity() {
        // Creates the presenter lazily and attaches this activity as its view
        final class PresenterInitializer extends Lambda<LatestDatePresenter> implements Function0<LatestDatePresenter> {
            PresenterInitializer() {
                super(0);
            }

            @Override
            public final LatestDatePresenter invoke() {
                LatestDatePresenter presenter = new LatestDatePresenter();
                presenter.attachView(RecentSummaryActivity.this);
                return presenter;
            }
        }
        this.presenterLazy = LazyKt.lazy(new PresenterInitializer());
        this.fragments = new ArrayList();
        this.tabItems = new ArrayList();
    }

    @Override
    public void onTabSelected(int index) {
    }

    @Override
    public void onTabUnselected(int index) {
    }
}
