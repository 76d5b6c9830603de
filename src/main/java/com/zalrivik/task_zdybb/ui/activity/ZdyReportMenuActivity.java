/*
 * Shows the list of report menus and opens the query screen for the one tapped. A ReportPresenter
 * is built lazily and attached to this activity. The refresh handler registered in initView calls
 * its loadMenu. As a ZdyMenuView, the activity takes results through showMenus, error and
 * stopLoad. showMenus refills the menuItems list that initView handed to the adapter, so initView
 * must run before menu data arrives. Taps come back from the adapter through invoke, which
 * forwards to onItemClick.
 */
package com.zalrivik.task_zdybb.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.RefreshHelper;
import com.zalrivik.task_zdybb.R;
import com.zalrivik.task_zdybb.adapter.ZdyMenuAdapter;
import com.zalrivik.task_zdybb.model.CodeInfo;
import com.zalrivik.task_zdybb.presenter.ReportPresenter;
import com.zalrivik.task_zdybb.ui.contract.ZdyMenuView;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZdyReportMenuActivity extends BaseActivity implements Function3<CodeInfo, Integer, Integer, Unit>, ZdyMenuView {
   /**
    * Describes the presenter property; getPresenter looks it up, but the value itself always comes
    * from presenterDelegate.
    */
   static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ZdyReportMenuActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_zdybb/presenter/ReportPresenter;"))};
   /**
    * Built on the first getPresenter call, not at construction, and attached to this activity as
    * its view before it is returned.
    */
   private final Lazy presenterDelegate = LazyKt.lazy(new Function0<ReportPresenter>() {
      @Override
      public final ReportPresenter invoke() {
         ReportPresenter presenter = new ReportPresenter();
         presenter.attachView(ZdyReportMenuActivity.this);
         return presenter;
      }
   });
   /**
    * Final and handed to the adapter, so showMenus refills this same list in place instead of
    * replacing it.
    */
   private final ArrayList<CodeInfo> menuItems;
   /**
    * Set in initView; every read checks for null and throws if initView has not run yet.
    */
   private ZdyMenuAdapter menuAdapter;
   /**
    * Views by id, created on first lookup.
    */
   private HashMap viewCache;

   private final ReportPresenter getPresenter() {
      Lazy delegate = this.presenterDelegate;
      KProperty property = delegatedProperties[0];
      return (ReportPresenter)delegate.getValue();
   }

   /**
    * Opens ZdyReportControlActivity for the tapped menu, passing the item's value (the row's
    * TableID) as menuid and its title as menuname.
    */
   public void onItemClick(CodeInfo obj, int comeFrom, int position) {
      Intrinsics.checkParameterIsNotNull(obj, "obj");
      Intent intent = (new Intent(this.getSelf(), ZdyReportControlActivity.class)).putExtra("menuid", obj.getValue()).putExtra("menuname", obj.getTitle());
      this.startActivity(intent);
   }

   @Override
   public Unit invoke(CodeInfo obj, Integer comeFrom, Integer position) {
      onItemClick(obj, comeFrom.intValue(), position.intValue());
      return Unit.INSTANCE;
   }

   @Override
   public void showMenus(Object any) throws JSONException {
      Intrinsics.checkParameterIsNotNull(any, "any");
      // Cleared first so a repeated load replaces the menus rather than appending to them.
      this.menuItems.clear();
      JSONArray rows = (new JSONArray((new Gson()).toJson(any))).getJSONArray(0);
      int count = rows.length();

      for(int index = 0; index < count; ++index) {
         JSONObject row = rows.getJSONObject(index);
         // Row fields go into CodeInfo slots by position: ID to code, Title to title, Permision to
         // remark, Parent to unit and TableID to value, which onItemClick sends as menuid. Each
         // getString throws JSONException if its key is absent, which stops the loop while earlier
         // rows stay in the list.
         CodeInfo item = new CodeInfo();
         String value = row.getString("ID");
         Intrinsics.checkExpressionValueIsNotNull(value, "obj.getString(\"ID\")");
         item.setCode(value);
         value = row.getString("Title");
         Intrinsics.checkExpressionValueIsNotNull(value, "obj.getString(\"Title\")");
         item.setTitle(value);
         value = row.getString("Permision");
         Intrinsics.checkExpressionValueIsNotNull(value, "obj.getString(\"Permision\")");
         item.setRemark(value);
         value = row.getString("Parent");
         Intrinsics.checkExpressionValueIsNotNull(value, "obj.getString(\"Parent\")");
         item.setUnit(value);
         value = row.getString("TableID");
         Intrinsics.checkExpressionValueIsNotNull(value, "obj.getString(\"TableID\")");
         item.setValue(value);
         this.menuItems.add(item);
      }

      // Throws if initView has not yet created the adapter; otherwise the refilled list is
      // redrawn.
      ZdyMenuAdapter adapter = this.menuAdapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("meAdapter");
      }

      adapter.notifyDataSetChanged();
   }

   @Override
   public void showResult(Object any) {
      Intrinsics.checkParameterIsNotNull(any, "any");
   }

   @Override
   public void closeMvp() {
      // Detaches the view from the presenter; if the presenter was never used, this call is what
      // builds it.
      this.getPresenter().detachView();
   }

   @Override
   public void error(int errorCode, String error_msg) {
      Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
      // Shows the presenter's message as a short toast.
      ToastKt.showToast(this, error_msg);
   }

   @Override
   public void loading() {
   }

   @Override
   public void stopLoad() {
      ((SmartRefreshLayout)this._$_findCachedViewById(R.id.srl_zdy_main)).finishRefresh();
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_zdy_report_main;
   }

   @Override
   public void initView() {
      this.setToolBar("菜单");
      // The adapter wraps menuItems directly, so changes to that list appear after
      // notifyDataSetChanged.
      this.menuAdapter = new ZdyMenuAdapter(this.getSelf(), this.menuItems);
      ZdyMenuAdapter adapter = this.menuAdapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("meAdapter");
      }

      // This activity is the item listener, so taps arrive at invoke.
      adapter.setItemListener(this);
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_zdybb_main);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_zdybb_main");
      recyclerView.setLayoutManager(new LinearLayoutManager(this.getSelf()));
      RecyclerView listView = (RecyclerView)this._$_findCachedViewById(R.id.rv_zdybb_main);
      Intrinsics.checkExpressionValueIsNotNull(listView, "rv_zdybb_main");
      adapter = this.menuAdapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("meAdapter");
      }

      listView.setAdapter(adapter);
      RefreshHelper refreshHelper = new RefreshHelper();
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout)this._$_findCachedViewById(R.id.srl_zdy_main);
      Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "srl_zdy_main");
      refreshHelper.setup(refreshLayout);
      ((SmartRefreshLayout)this._$_findCachedViewById(R.id.srl_zdy_main)).setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
         // This handler is the only place the activity requests menus: each refresh asks the
         // presenter to loadMenu.
         @Override
         public final void onRefresh(RefreshLayout it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            ReportPresenter presenter = ZdyReportMenuActivity.this.getPresenter();
            presenter.loadMenu();
         }
      });
      ((SmartRefreshLayout)this._$_findCachedViewById(R.id.srl_zdy_main)).setNoMoreData(true);
      ((SmartRefreshLayout)this._$_findCachedViewById(R.id.srl_zdy_main)).autoRefresh();
   }

   public View _$_findCachedViewById(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // A missing id gives null, which is stored but reads the same as a miss, so such ids are
      // looked up again on every call.
      View view = (View)this.viewCache.get(viewId);
      if (view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }

   public void _$_clearFindViewByIdCache() {
      // Clearing keeps the map, so later lookups query the view hierarchy again and refill it.
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * The list exists from construction, before initView hands it to the adapter.
    */
   public ZdyReportMenuActivity() {
      this.menuItems = new ArrayList();
   }

   /**
    * Static route to the private presenter; like getPresenter, it builds the presenter on first
    * use.
    */
   public static final ReportPresenter accessPresenter(ZdyReportMenuActivity activity) {
      return activity.getPresenter();
   }
}
