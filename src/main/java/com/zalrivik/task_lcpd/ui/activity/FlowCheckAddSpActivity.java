/*
 * Lets the user search goods by typed text, list the matches, and open a detail screen for the
 * chosen item. Searches go to a lazily created presenter that is attached to this activity as its
 * view. Results return through showSearchResult, which checks the first record's fields, parses
 * the records into spList and refreshes the adapter. A tapped row reaches invoke, which calls
 * openDetail with the jwh, qy and djbh values read from the launching intent in initView. loading
 * and stopLoad show and hide a shared loading dialog.
 */
package com.zalrivik.task_lcpd.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.FieldChecker;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_lcpd.R;
import com.zalrivik.task_lcpd.adapter.SPAdapter;
import com.zalrivik.task_lcpd.model.GoodsItem;
import com.zalrivik.task_lcpd.presenter.ProductSearchPresenter;
import com.zalrivik.task_lcpd.typepopup.GoodsParser;
import com.zalrivik.task_lcpd.ui.view.ProductSearchView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class FlowCheckAddSpActivity extends
		BaseActivity implements Function3, View.OnClickListener, ProductSearchView {

	private SPAdapter adapter;
	/**
	 * Holds the presenter until first use; the first getPresenter call creates it and attaches
	 * this activity as its view.
	 */
	private final Lazy presenter$delegate;
	/**
	 * The same list object is handed to the adapter, so showSearchResult refills it in place
	 * rather than replacing it.
	 */
	private final ArrayList<GoodsItem> spList;
	
	/**
	 * These start as empty strings and are overwritten in initView from intent extras, which are
	 * null when the launching intent lacks them.
	 */
	private String jwh;
	private String qy;
	private String djbh;
	
	static final KProperty[] propertyDelegates = new KProperty[] {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FlowCheckAddSpActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_lcpd/presenter/ProductSearchPresenter;"))};
	/**
	 * Maps view id to View and is created on the first lookup.
	 */
	private HashMap cachedViews;

	/**
	 * Every call returns the same lazily created instance; the property entry read here is not
	 * used.
	 */
	private final ProductSearchPresenter getPresenter() {
		Lazy lazy = presenter$delegate;
		KProperty kProperty = propertyDelegates[0];
		return (ProductSearchPresenter) lazy.getValue();
	}

	/**
	 * Static accessor used by the anonymous done-action callback in initView.
	 */
	public static final ProductSearchPresenter presenterOf(FlowCheckAddSpActivity activity) {
		return activity.getPresenter();
	}

	public void _$_clearFindViewByIdCache() {
		if (this.cachedViews != null) {
			this.cachedViews.clear();
		}
	}
	/**
	 * A missing view is stored as null, which reads back as null, so it is looked up again on
	 * every call.
	 */
	public View _$_findCachedViewById(int i) {
		if (this.cachedViews == null) {
			this.cachedViews = new HashMap();
		}
		View view = (View) this.cachedViews.get(i);
		if (view == null) {
			view = findViewById(i);
			this.cachedViews.put(i, view);
		}
		return view;
	}
	public FlowCheckAddSpActivity(){
		super();
		this.presenter$delegate = LazyKt.lazy(new Function0() {
			@Override
			public final ProductSearchPresenter invoke() {
				ProductSearchPresenter presenter = new ProductSearchPresenter();
				presenter.attachView(FlowCheckAddSpActivity.this);
				return presenter;
			}
		
		});
		this.spList = new ArrayList();
		this.jwh="";
		this.qy="";
		this.djbh="";
	}
	@Override
	public void closeMvp() {
		this.getPresenter().detachView();
	}
	@Override
	public void error(int code, String msg) {
		FlowCheckAddSpActivity flowCheckAddSpActivity = this;
		ToastKt.showToast(flowCheckAddSpActivity, msg);
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_flow_check_add_sps;
	}
	@Override
	public void initView() {
		this.setToolBar("盘点明细");
		this.jwh = this.getIntent().getStringExtra("jwh");
		this.qy=this.getIntent().getStringExtra("qy");
		this.djbh=this.getIntent().getStringExtra("djbh");
		UserPrefs user=new UserPrefs();
		// The scan icon gets a click handler only when the user preference allows scanning;
		// otherwise it is hidden.
		if(user.isScan()){
			((ImageView)this._$_findCachedViewById(R.id.ivScanValue)).setOnClickListener(this);
		}else{
			
			((ImageView)this._$_findCachedViewById(R.id.ivScanValue)).setVisibility(View.GONE);
		}
		((ImageView)this._$_findCachedViewById(R.id.ivSearchValue)).setOnClickListener(this);
		((EditText)this._$_findCachedViewById(R.id.etInputValue)).setHint("通过条码、助记码搜索品种");
		((MultipleStatusView)this._$_findCachedViewById(R.id.msv_stock)).showEmptyMessage("通过条码、助记码搜索品种");
		
		// The keyboard's done action runs the same search as tapping the search icon, using the
		// current text.
		InputUtils.setOnDoneListener((EditText)this._$_findCachedViewById(R.id.etInputValue), new InputUtils.ActionCallback() {
			@Override
			public final void onAction() {
				FlowCheckAddSpActivity.presenterOf(FlowCheckAddSpActivity.this).searchProduct(((EditText)FlowCheckAddSpActivity.this._$_findCachedViewById(R.id.etInputValue)).getText().toString());
			}

		});
		
		this.adapter = new SPAdapter(this, this.spList);
		// The activity is the row listener as a Function3, so row taps arrive at invoke.
		this.adapter.setItemListener(this);
		final RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_addsp);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// 1 is the vertical orientation constant, which draws a divider between stacked rows.
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		final RecyclerView recyclerView2 = (RecyclerView) this._$_findCachedViewById(R.id.rv_addsp);
		recyclerView2.setAdapter(this.adapter);
	}
	@Override
	public Object invoke(Object item, Object position, Object action) {
		this.openDetail((GoodsItem) item, ((Number) position).intValue(), ((Number) action).intValue());
		return Unit.INSTANCE;
	}
	@Override
	public void loading() {
		CommonDialog.INSTANCE.showLoading(this);
	}
	@Override
	public void onClick(final View view) {
		// Boxed so that a null view yields null, which falls through to the early return below.
		Integer value;
		if (view != null) {
			value = view.getId();
		}
		else {
			value = null;
		}
		// The scan icon only shows a toast, the search icon runs a search, and every other id is
		// ignored.
		if (value == null || value != R.id.ivScanValue) {
			if (value == null || value != R.id.ivSearchValue) {
				return;
			}
			this.getPresenter().searchProduct(((EditText) this._$_findCachedViewById(R.id.etInputValue)).getText().toString());
		}
		else {
			ToastKt.showToast(this, "调用摄像头");
		}
	}
	/**
	 * The int parameters are not used; the bundle takes jwh from the field. finish() removes this
	 * screen, so going back skips it.
	 */
	public void openDetail(final GoodsItem goodsItem, final int position, final int action) {
		Bundle bundle=new Bundle();
		bundle.putSerializable("bean", goodsItem);
		bundle.putString("jwh",this.jwh);
		bundle.putString("qy",this.qy);
		bundle.putString("djbh",this.djbh);
		startActivity(new Intent(this, FlowCheckAddSpDetailsActivity.class).putExtras(bundle));
		finish();
	}
	@Override
	public void showSearchResult(final Object o) throws JSONException {
		
		final String spmchKey = "spmch";
		final String zhmshlKey = "zhmshl";
		final String piciKey = "pici";
		final String shpshlKey = "shpshl";
		final String pihaoKey = "pihao";
		final String spidKey = "spid";
		final String jwhKey = "jwh";
		// The result is round-tripped through Gson to a JSONArray and expected to be nested, e.g.
		// [[{...},{...}]] gives jsonArray2 with two records; getJSONArray(0) throws JSONException
		// if the outer array is empty or its first element is not an array.
		final JSONArray jsonArray=new JSONArray(new Gson().toJson(o));
		JSONArray jsonArray2=jsonArray.getJSONArray(0);
		// Only the first record is checked for the required keys; if any is missing the method
		// returns before touching the list, so earlier results stay on screen. An empty inner
		// array skips the check.
		if (jsonArray2.length() > 0) {
			
			if(new FieldChecker().hasMissingFields(this, jsonArray2.getJSONObject(0), spidKey, pihaoKey, spmchKey, zhmshlKey, shpshlKey,  "shengccj", "dw", "jlgg", "pizhwh", "hw", piciKey, jwhKey)){
				return;
			}
			
			
			
		}
		// Clearing first makes each search replace the list instead of appending to it.
		this.spList.clear();
		final ArrayList<GoodsItem> spList = this.spList;
		final GoodsParser goodsParser = new GoodsParser();
		spList.addAll(goodsParser.parseShops(jsonArray2));
		if (this.spList.size() > 0) {
			this.adapter.notifyDataSetChanged();
			((MultipleStatusView) this._$_findCachedViewById(R.id.msv_stock)).showContent();
		}
		else {
			this.adapter.notifyDataSetChanged();
			((MultipleStatusView) this._$_findCachedViewById(R.id.msv_stock)).showEmptyMessage("没有搜索到相关结果！");
		}
	}
	@Override
	public void stopLoad() {
		CommonDialog.INSTANCE.dismiss();
		
	}
}
