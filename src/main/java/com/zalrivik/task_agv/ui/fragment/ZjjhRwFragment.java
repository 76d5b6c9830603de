/*
 * Lists task records found by a search key and lets the user open one or delete its local cache. A
 * search key can come from the text field, the search button, the scanner result or search(). It
 * is stored in jwh and sent together with status to the lazily created JqrZjjhPresenter, and
 * pull-to-refresh resends the same pair. The presenter answers through onLoadedAt or error. A
 * result is kept as jsonData, parsed into taskList and shown through ZjjhRwAdapter, and the detail
 * screen for the first task opens at once. Item clicks come back through invoke as (item,
 * position, action) and are handled in onItemAction.
 */
package com.zalrivik.task_agv.ui.fragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.pdazxing.ScanLauncher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zalrivik.basics.base.BaseFragment;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.adapter.ZjjhRwAdapter;
import com.zalrivik.task_agv.database.AgvDao;
import com.zalrivik.task_agv.database.OrderJsonParser;
import com.zalrivik.task_agv.model.TaskRecordLite;
import com.zalrivik.task_agv.presenter.JqrZjjhPresenter;
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler;
import com.zalrivik.task_agv.ui.activity.zjjh.ZjjhMxActivity;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public final class ZjjhRwFragment extends BaseFragment implements Function3, IndexedStatusHandler
{
    private HashMap viewCache;
    /**
     * Created on the first getPresenter call. Creating it also attaches this fragment as the
     * presenter's view.
     */
    private final Lazy presenter$delegate;
    private ZjjhRwAdapter adapter;
    private ArrayList<TaskRecordLite> taskList;
    /**
     * Position of the last item action, or -1 until one happens. The delete dialog reads it when
     * the user answers, not when the dialog opened.
     */
    private int selectedPosition;
    /**
     * Last result from the presenter, kept so that onResume can rebuild the list. It is null until
     * the first load, and while it is null updateList does nothing.
     */
    private JSONArray jsonData;
    /**
     * Sent with every scanShelf call. initView sets it from the gzt argument.
     */
    private String status;
    /**
     * Current search key. Pull-to-refresh reuses it, and it is passed on to the detail screen.
     */
    private String jwh;
    private AgvDao cacheManager;
    private String keyword;
    static final KProperty[] $$delegatedProperties = { (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass((Class)ZjjhRwFragment.class), "presenter", "getPresenter()Lcom/zalrivik/task_agv/presenter/JqrZjjhPresenter;")) };

    public ZjjhRwFragment() {
        this.presenter$delegate = LazyKt.lazy(new Function0<JqrZjjhPresenter>() {
            @Override
            public final JqrZjjhPresenter invoke() {
                final JqrZjjhPresenter jqrZjjhPresenter;
                (jqrZjjhPresenter = new JqrZjjhPresenter()).attachView((IndexedStatusHandler)ZjjhRwFragment.this);
                return jqrZjjhPresenter;
            }
        });
        this.taskList = new ArrayList<TaskRecordLite>();
        this.selectedPosition = -1;
        this.status = "";
        this.jwh = "";
        this.keyword = "";
    }

    /**
     * Returns the lazy value. The first call builds and attaches the presenter, so even
     * releaseResources creates one if no load ran before it.
     */
    private final JqrZjjhPresenter getPresenter() {
        final Lazy presenter$delegate = this.presenter$delegate;
        final KProperty property = ZjjhRwFragment.$$delegatedProperties[0];
        return (JqrZjjhPresenter)presenter$delegate.getValue();
    }

    /**
     * Clears and refills taskList instead of replacing it, then notifies the whole adapter. The
     * status view shows content for a non-empty list and an empty message otherwise.
     */
    private final void updateList() {
        if (this.jsonData == null) {
            return;
        }
        ((SmartRefreshLayout)this._$_findCachedViewById(R.id.srl_sj)).finishRefresh();
        this.taskList.clear();
        this.taskList.addAll(new OrderJsonParser().parseOrders(this.jsonData));
        final ZjjhRwAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        adapter.notifyDataSetChanged();
        if (this.taskList.size() > 0) {
            ((MultipleStatusView)this._$_findCachedViewById(R.id.msv_rk)).showContent();
        } else {
            ((MultipleStatusView)this._$_findCachedViewById(R.id.msv_rk)).showEmptyMessage("没有相关任务");
        }
    }

    /**
     * Lazy id-to-View cache. A miss goes to findViewById on the current view. If there is no view
     * yet, null is returned and nothing is cached.
     */
    public View _$_findCachedViewById(final int key) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View value;
        if ((value = (View)this.viewCache.get(key)) == null) {
            final View view;
            if ((view = this.getView()) == null) {
                return null;
            }
            value = view.findViewById(key);
            this.viewCache.put(key, value);
        }
        return value;
    }

    /**
     * The presenter's payload is written back to JSON text with Gson and parsed as a JSONArray, so
     * a payload that does not serialize to an array throws JSONException. If at least one task
     * came back, the detail screen opens for the first one. For example, a key that matches three
     * tasks lists all three and opens the detail for taskList[0].
     */
    @Override
    public void onLoadedAt(final int order, final Object data) throws JSONException {
        Intrinsics.checkParameterIsNotNull(data, "any");
        this.jsonData = new JSONArray(new Gson().toJson(data));
        this.updateList();
        if (this.taskList.size() > 0) {
            this.startActivity(new Intent(this.getContext(), (Class)ZjjhMxActivity.class).putExtra("djbh", this.taskList.get(0).getDjbh()).putExtra("jwh", this.jwh).putExtra("gzt", this.getArguments().getString("gzt")));
        }
    }

    /**
     * Only checks the message for null. No view changes happen here.
     */
    @Override
    public void onFailed(final int order, final String message) {
        Intrinsics.checkParameterIsNotNull(message, "str");
    }

    /**
     * Action 0 opens the detail screen for the task at selectedPosition, passing its djbh, the
     * current jwh and the gzt argument. Action 1 asks for confirmation before deleting that task's
     * cache. Any other value only records the position.
     */
    public void onItemAction(final TaskRecordLite taskRecordLite, final int selectedPosition, final int action) {
        Intrinsics.checkParameterIsNotNull(taskRecordLite, "obj");
        this.selectedPosition = selectedPosition;
        switch (action) {
            case 0: {
                final ZjjhRwFragment zjjhRwFragment = this;
                final Context context = zjjhRwFragment.getContext();
                zjjhRwFragment.startActivity(new Intent(context, (Class)ZjjhMxActivity.class).putExtra("djbh", this.taskList.get(selectedPosition).getDjbh()).putExtra("jwh", this.jwh).putExtra("gzt", this.getArguments().getString("gzt")));
                break;
            }
            case 1: {
                CommonDialog.Companion.showConfirmDialog(this.getHostActivity(), "是否删除缓存", "删除后缓存无法恢复", "取消", "确定删除", new Function2() {
                    @Override
                    public Object invoke(final Object o, final Object o2) {
                        this.invoke(((Number)o).intValue(), (String)o2);
                        return Unit.INSTANCE;
                    }

                    // Only the numeric answer decides the outcome.
                    public final void invoke(final int n, final String s) {
                        Intrinsics.checkParameterIsNotNull(s, "<anonymous parameter 1>");
                        // 1 means the user confirmed the deletion
                        if (n == 1) {
                            // The row is marked as having no cache and redrawn even when
                            // cacheManager is null. In that case the database is not touched.
                            final AgvDao cacheManager = ZjjhRwFragment.this.cacheManager;
                            if (cacheManager != null) {
                                cacheManager.deleteByRwId(ZjjhRwFragment.this.taskList.get(ZjjhRwFragment.this.selectedPosition).getRwID());
                            }
                            ToastKt.showToast(ZjjhRwFragment.this, "缓存已删除");
                            ZjjhRwFragment.this.taskList.get(ZjjhRwFragment.this.selectedPosition).setHasCache(false);
                            final ZjjhRwAdapter adapter = ZjjhRwFragment.this.adapter;
                            if (adapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            }
                            adapter.notifyItemChanged(ZjjhRwFragment.this.selectedPosition);
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Lets a host run a search with a given key. The text field is left unchanged.
     */
    public final void search(final String jwh) {
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        this.jwh = jwh;
        this.getPresenter().scanShelf(this.status, this.jwh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zjjh;
    }

    /**
     * Shows the presenter's message as a toast. jsonData and the shown list keep their previous
     * contents.
     */
    @Override
    public void error(final int code, final String err) {
        Intrinsics.checkParameterIsNotNull(err, "error_msg");
        ToastKt.showToast(this, err);
        ((SmartRefreshLayout)this._$_findCachedViewById(R.id.srl_sj)).finishRefresh(false);
    }

    /**
     * adapter is created here. Before that, any path that reaches an adapter null check throws an
     * uninitialized-property exception.
     */
    @Override
    public void initView() {
        // The DAO is opened here and used only when a task's cache is deleted.
        this.cacheManager = new AgvDao().open();
        this.adapter = new ZjjhRwAdapter(this.getHostActivity(), this.taskList);
        final ZjjhRwAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        adapter.setItemListener(this);
        final RecyclerView rv_bzhw = (RecyclerView)this._$_findCachedViewById(R.id.rv_bzhw);
        Intrinsics.checkExpressionValueIsNotNull(rv_bzhw, "rv_bzhw");
        rv_bzhw.setLayoutManager(new LinearLayoutManager(this.getHostActivity()));
        final RecyclerView rv_bzhw2 = (RecyclerView)this._$_findCachedViewById(R.id.rv_bzhw);
        Intrinsics.checkExpressionValueIsNotNull(rv_bzhw2, "rv_bzhw");
        final ZjjhRwAdapter adapter2 = this.adapter;
        if (adapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        rv_bzhw2.setAdapter(adapter2);
        ((MultipleStatusView)this._$_findCachedViewById(R.id.msv_rk)).showEmptyMessage("请搜索任务");
        final Bundle arguments;
        // getArguments may return null. String.valueOf then yields the text "null", and that is
        // what status carries into every load.
        this.status = String.valueOf(((arguments = this.getArguments()) != null) ? arguments.getString("gzt") : null);
        ((SmartRefreshLayout)this._$_findCachedViewById(R.id.srl_sj)).setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener)new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public final void onRefresh(final RefreshLayout j) {
                Intrinsics.checkParameterIsNotNull(j, "it");
                // Pull-to-refresh repeats the last search with the same status and jwh, including
                // the empty key before any search has run.
                ZjjhRwFragment.this.getPresenter().scanShelf(ZjjhRwFragment.this.status, ZjjhRwFragment.this.jwh);
            }
        });
        // The keyboard action and the search button do the same thing: take the typed text as the
        // new key, clear the field, and load.
        InputUtils.setOnDoneListener((EditText)this._$_findCachedViewById(R.id.ed_search), new InputUtils.ActionCallback() {
            @Override
            public final void onAction() {
                final ZjjhRwFragment zjjhRwFragment = ZjjhRwFragment.this;
                final EditText editText = (EditText)ZjjhRwFragment.this._$_findCachedViewById(R.id.ed_search);
                Intrinsics.checkExpressionValueIsNotNull(editText, "ed_search");
                zjjhRwFragment.jwh = editText.getText().toString();
                ((EditText)ZjjhRwFragment.this._$_findCachedViewById(R.id.ed_search)).setText("");
                ZjjhRwFragment.this.getPresenter().scanShelf(ZjjhRwFragment.this.status, ZjjhRwFragment.this.jwh);
            }
        });
        ((Button)this._$_findCachedViewById(R.id.btn_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                final ZjjhRwFragment zjjhRwFragment = ZjjhRwFragment.this;
                final EditText editText = (EditText)ZjjhRwFragment.this._$_findCachedViewById(R.id.ed_search);
                Intrinsics.checkExpressionValueIsNotNull(editText, "ed_search");
                zjjhRwFragment.jwh = editText.getText().toString();
                ((EditText)ZjjhRwFragment.this._$_findCachedViewById(R.id.ed_search)).setText("");
                ZjjhRwFragment.this.getPresenter().scanShelf(ZjjhRwFragment.this.status, ZjjhRwFragment.this.jwh);
            }
        });
        ((ImageView)this._$_findCachedViewById(R.id.iv_scan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // The scan result comes back through onActivityResult.
                ScanLauncher.startScan(ZjjhRwFragment.this.getHostActivity());
            }
        });
        final ImageView imageView = (ImageView)this._$_findCachedViewById(R.id.iv_scan);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "iv_scan");
        int visibility;
        // 0 and 8 are View.VISIBLE and View.GONE, so the scan icon appears, and takes layout
        // space, only when UserPrefs reports scanning as enabled.
        if (new UserPrefs().isScan()) {
            visibility = View.VISIBLE;
        }
        else {
            visibility = View.GONE;
        }
        imageView.setVisibility(visibility);
    }

    @Override
    public void releaseResources() {
        // If no presenter exists yet, getPresenter creates and attaches one before it is detached.
        this.getPresenter().detachView();
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Click callback from the adapter. The arguments arrive boxed as (item, position, action) and
     * are unboxed before being forwarded, so a position or action that is not a Number throws
     * ClassCastException.
     */
    @Override
    public Object invoke(final Object o, final Object o2, final Object o3) {
        this.onItemAction((TaskRecordLite)o, ((Number)o2).intValue(), ((Number)o3).intValue());
        return Unit.INSTANCE;
    }

    public final void finishRefresh() {
        ((SmartRefreshLayout)this._$_findCachedViewById(R.id.srl_sj)).autoRefresh();
    }

    @Override
    public void loading() {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // A result with another request code, or one without data, is handled by the superclass
        // only.
        super.onActivityResult(requestCode, resultCode, intent);
        // 110: result of the barcode scanner
        if (ScanLauncher.REQUEST_CODE == requestCode && intent != null) {
            ((EditText)this._$_findCachedViewById(R.id.ed_search)).setText("");
            final String result = intent.getStringExtra("result");
            // A missing result extra fails this not-null check. Otherwise the scanned value
            // replaces jwh and starts a load, and the field was cleared first so it does not show
            // an old key.
            Intrinsics.checkExpressionValueIsNotNull(result, "data.getStringExtra(\"result\")");
            this.jwh = result;
            this.getPresenter().scanShelf(this.status, this.jwh);
        }
    }

    @Override
    public void stopLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached Views are cleared so the ids of the next view are looked up again.
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the stored jsonData on return, for example from the detail screen. It does
        // not query the presenter again, and unlike onLoadedAt it does not reopen the detail
        // screen.
        this.updateList();
    }
}
