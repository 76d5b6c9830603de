/*
 * Looks up review documents for a scanned value and lets the user open one. initView builds a lock
 * table over the shared rows list, then asks the lazily created SalesCheckPresenter to search with
 * the intent's "var" extra. The presenter answers through the FhSearchView callbacks, chiefly
 * showSearchResult. One match opens FhOrderActivity at once, several fill the table, whose cell
 * clicks open the chosen one, and none shows an empty message. Loading appears as a shared dialog
 * and errors as a toast.
 */
package com.zalrivik.ckfh.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.FieldChecker;
import com.zalrivik.basics.utils.TableBuilder;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.ckfh.R;
import com.zalrivik.ckfh.presenter.SalesCheckPresenter;
import com.zalrivik.ckfh.ui.contract.FhSearchView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.locktableview.LockItem;
import com.zalrivik.ui.locktableview.LockTableView;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索复核单据
 */
public final class SearchFhDjActivity extends BaseActivity implements FhSearchView {
	/**
	 * Kotlin property metadata for the presenter delegate.
	 */
	static final KProperty[] delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SearchFhDjActivity.class), "presenter", "getPresenter()Lcom/zalrivik/ckfh/presenter/FhPresenter;"))};
	/**
	 * Header row followed by one row per result; the table built in initView holds this same list,
	 * so showSearchResult fills it and pushes it with setData, and click positions index into
	 * it.
	 */
	private final ArrayList<LockItem> rows = new ArrayList();
	/**
	 * Set in initView; showSearchResult throws if a result arrives before that.
	 */
	private LockTableView lockTableView;
	private final Lazy presenter$delegate;
	private HashMap _$_findViewCache;
	/**
	 * Returns the presenter, creating it on first use; creation attaches this activity as its
	 * view, so callbacks come back to this instance.
	 */
	private SalesCheckPresenter getPresenter(){
		Lazy lazy = this.presenter$delegate;
		KProperty property = delegatedProperties[0];
		return (SalesCheckPresenter)lazy.getValue();
	}

	public SearchFhDjActivity() {
		// Factory that the lazy delegate runs once.
		final class PresenterFactory extends Lambda<SalesCheckPresenter> implements Function0<SalesCheckPresenter> {
			PresenterFactory() {
				super(0);
			}

			@Override
			public final SalesCheckPresenter invoke() {
				SalesCheckPresenter p = new SalesCheckPresenter();
				p.attachView(SearchFhDjActivity.this);
				return p;
			}
		}
		this.presenter$delegate = LazyKt.lazy(new PresenterFactory());
	}

	public void _$_clearFindViewByIdCache() {
		if (this._$_findViewCache != null) {
			this._$_findViewCache.clear();
		}
	}

	/**
	 * Memoizes findViewById by id; a null result is stored too, but because get then returns null
	 * it is looked up again on the next call.
	 */
	public View _$_findCachedViewById(int id) {
		if (this._$_findViewCache == null) {
			this._$_findViewCache = new HashMap<>();
		}
		View view = (View)this._$_findViewCache.get(id);
		if (view == null) {
			view = findViewById(id);
			this._$_findViewCache.put(id, view);
		}
		return view;
	}

	/**
	 * Check, submit, delete and save results are only null-checked here; the search result is the
	 * only one acted on.
	 */
	@Override
	public void onCheckPassed(Object any) {
		Intrinsics.checkParameterIsNotNull(any, "any");
	}

	@Override
	public void onCheckFailed(Object any) {
		Intrinsics.checkParameterIsNotNull(any, "any");
	}

	@Override
	public void onSubmitted(Object any) {
		Intrinsics.checkParameterIsNotNull(any, "any");
	}

	/**
	 * Releases the presenter's hold on this view through detachView.
	 */
	@Override
	public void closeMvp() {
		this.getPresenter().detachView();
	}

	@Override
	public void showSearchResult(Object any) throws JSONException {
		Intrinsics.checkParameterIsNotNull(any, "any");
		// A result whose text is "[]" is parsed as it is; any other result is taken as an outer
		// array whose element 0 holds the records, so [[{...},{...}]] yields two records.
		boolean isEmpty = Intrinsics.areEqual(any.toString(), "[]");
		JSONArray array = isEmpty ? new JSONArray((new Gson()).toJson(any)) : (new JSONArray((new Gson()).toJson(any))).getJSONArray(0);
		// Only the first record is checked for the four fields read below; if any is missing, the
		// method returns without navigating or filling the table.
		if (array.length() > 0) {
			FieldChecker checkOperator = new FieldChecker();
			isEmpty = checkOperator.hasMissingField(this.getSelf(), array.getJSONObject(0), new String[]{"rq", "dwmch", "djbh", "ytqy"});
			if (isEmpty) {
				return;
			}
		}

		// Exactly one match skips the table: its document number and unit name go to
		// FhOrderActivity under "bundle", and this screen closes.
		if (array.length() == 1) {
			JSONObject obj = array.getJSONObject(0);
			Intrinsics.checkExpressionValueIsNotNull(obj, "array.getJSONObject(0)");
			Bundle bundle = new Bundle();
			bundle.putString("djbh", obj.getString("djbh"));
			bundle.putString("dwmc", obj.getString("dwmch"));
			Intent intent = new Intent(this, FhOrderActivity.class);
			intent.putExtra("bundle", bundle);
			this.startActivity(intent);
			this.finish();
		} else {
			// Header cells; each data row below uses the same column order.
			ArrayList items = new ArrayList();
			items.add(new LockItem("月台"));
			items.add(new LockItem("单号"));
			items.add(new LockItem("ERP单号"));
			items.add(new LockItem("单位名称"));
			items.add(new LockItem("日期"));
			this.rows.add(new LockItem(items));
			int length = array.length();

			for(int i = 0; i < length; ++i) {
				JSONObject obj = array.getJSONObject(i);
				Intrinsics.checkExpressionValueIsNotNull(obj, "array.getJSONObject(i)");
				ArrayList rows = new ArrayList();
				rows.add(new LockItem(obj.getString("ytqy")));
				rows.add(new LockItem(obj.getString("djbh")));
				// optString, unlike getString, does not throw when the ERP number is absent.
				rows.add(new LockItem(obj.optString("erpbillcode")));
				rows.add(new LockItem(obj.getString("dwmch")));
				rows.add(new LockItem(obj.getString("rq")));
				this.rows.add(new LockItem(rows));
			}

			// The size counts the header, so zero records leave a size of 1 and show the empty
			// message, while three records give four rows and show the table.
			if (this.rows.size() > 1) {
				((MultipleStatusView)this._$_findCachedViewById(R.id.msv_search_order)).showContent();
				LockTableView tableView = this.lockTableView;
				if (tableView == null) {
					Intrinsics.throwUninitializedPropertyAccessException("lockTableView");
				}

				tableView.setData(this.rows);
			} else {
				((MultipleStatusView)this._$_findCachedViewById(R.id.msv_search_order)).showEmptyMessage("未查询到复核单据！");
			}
		}

	}

	@Override
	public void onDeleted(Object any) {
		Intrinsics.checkParameterIsNotNull(any, "any");
	}

	/**
	 * Any API error is shown as a short toast of its message.
	 */
	@Override
	public void error(int nApi, String error_msg) {
		Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
		ToastKt.showToast(this, error_msg);
	}

	@Override
	public void onSaved(Object any) {
		Intrinsics.checkParameterIsNotNull(any, "any");
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_search_dj;
	}

	/**
	 * The table must exist before the search starts, because the presenter's answer is drawn into
	 * lockTableView.
	 */
	@Override
	public void initView() {
		this.setToolBar("搜索复核单据");
		TableBuilder tableBuilder = (new TableBuilder());
		LinearLayout contentView = (LinearLayout)this._$_findCachedViewById(R.id.contentView);
		Intrinsics.checkExpressionValueIsNotNull(contentView, "contentView");
		this.lockTableView = tableBuilder.build(contentView, this.rows, new LockTableView.OnCellClickListener() {
			// Opens the clicked row in FhOrderActivity, copying cells 1 and 3 (单号, 单位名称) of that
			// row into the same bundle keys the single-match path uses, then finishes this screen.
			@Override
			public final void onCellClick(View it, int position) {
				Bundle bundle = new Bundle();
				LockItem row = SearchFhDjActivity.this.rows.get(position);
				Intrinsics.checkExpressionValueIsNotNull(row, "mList[position]");
				Object cell = row.getLockEntity().get(1);
				Intrinsics.checkExpressionValueIsNotNull(cell, "mList[position].lockEntity.get(1)");
				bundle.putString("djbh", ((LockItem)cell).getName());
				row = SearchFhDjActivity.this.rows.get(position);
				Intrinsics.checkExpressionValueIsNotNull(row, "mList[position]");
				cell = row.getLockEntity().get(3);
				Intrinsics.checkExpressionValueIsNotNull(cell, "mList[position].lockEntity.get(3)");
				bundle.putString("dwmc", ((LockItem)cell).getName());
				Activity activity = SearchFhDjActivity.this;
				Intent intent = new Intent(activity, FhOrderActivity.class);
				intent.putExtra("bundle", bundle);
				activity.startActivity(intent);
				SearchFhDjActivity.this.finish();
			}
		});
		SalesCheckPresenter presenter = this.getPresenter();
		Context self = this.getSelf();
		// The scanned value comes from the "var" extra; the not-null check throws if the caller
		// did not supply it.
		String stringExtra = this.getIntent().getStringExtra("var");
		Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(\"var\")");
		presenter.searchBillByScan(self, stringExtra);
	}

	/**
	 * Loading uses the shared CommonDialog, shown here and dismissed in stopLoad.
	 */
	@Override
	public void loading() {
		CommonDialog.Companion.showLoading(this.getSelf());
	}

	@Override
	public void stopLoad() {
		CommonDialog.Companion.dismiss();
	}

}
