/*
 * Lists three local cache-clearing actions and runs one after the user confirms it. initView opens
 * the LocalDbHelper before building the list, because the third label shows the current
 * monitor-code count read from it. A row tap reaches the adapter listener as the untyped invoke,
 * which casts its arguments and calls the typed invoke. That method picks the action by row
 * position, shows a confirm dialog, and in the dialog callback calls the matching clear method and
 * reports the outcome in a toast.
 */
package com.zalrivik.user.ui.activity.setting;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;
import com.zalrivik.user.R;
import com.zalrivik.user.adapter.CacheAdapter;
import com.zalrivik.user.helper.LocalDbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CacheHelpActivity extends BaseActivity implements Function3 {
    private HashMap _$_findViewCache;
    private final ArrayList<String> items = new ArrayList<>();
    private CacheAdapter adapter;
    /**
     * Set only in initView; until then it is null and every access through the checks below
     * throws.
     */
    private LocalDbHelper dbCacheHelper;

    // Used by the confirm callbacks; fails if the helper was not opened yet.
    public static final LocalDbHelper getDbCacheHelper(CacheHelpActivity activity) {
        LocalDbHelper helper = activity.dbCacheHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbCacheHelper");
        }
        return helper;
    }

    /**
     * The insertion order fixes the positions 0, 1 and 2 that invoke switches on, so reordering
     * rows here must be matched there.
     */
    private void initItems() {
        items.add("清除出库复核缓存");
        items.add("清除外复扫码缓存");
        LocalDbHelper helper = dbCacheHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbCacheHelper");
        }
        // The count is read once when the list is built, so the label keeps the old number after
        // clearing.
        items.add("清除监管码(" + helper.countJgm() + ")");
    }

    /**
     * Only position chooses the action; a position outside 0 to 2 shows no dialog.
     */
    public void invoke(String obj, int position, int flag) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        switch (position) {
            case 0:
                CommonDialog dialog = CommonDialog.INSTANCE;
                Activity self = this.getSelf();
                String title = "清除确认";
                String message = "将清除与单据相关的汇总信息、品种信息（不删除服务器临时单）";
                String cancelText = "暂不清除";
                String confirmText = "确认清除";
                Function2 callback = new Function2() {
                    @Override
                    public Object invoke(Object result, Object text) {
                        // Bridges the untyped callback by casting the result to a Number and the
                        // text to a String.
                        this.invoke(((Number)result).intValue(), (String)text);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(int result, String msg) {
                        Intrinsics.checkParameterIsNotNull(msg, "<anonymous parameter 1>");
                        // Only result 1 clears; any other result leaves the data untouched.
                        if (result == 1) {
                            // clearDjData returns a success flag directly, unlike the other two
                            // cases, which derive success from a returned count.
                            boolean isSuc = CacheHelpActivity.getDbCacheHelper(CacheHelpActivity.this).clearDjData();
                            ToastKt.showToast(CacheHelpActivity.this, isSuc ? "清除成功" : "清除失败");
                        }

                    }

                };
                dialog.showConfirmDialog(self, title, message, cancelText, confirmText, callback);
                break;
            case 1:
                dialog = CommonDialog.INSTANCE;
                self = this.getSelf();
                title = "清除确认";
                message = "将清除全部的扫码记录（服务端扫码记录不清除）";
                cancelText = "暂不清除";
                confirmText = "确认清除";
                callback = new Function2() {
                    @Override
                    public Object invoke(Object result, Object text) {
                        this.invoke(((Number)result).intValue(), (String)text);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(int result, String msg) {
                        Intrinsics.checkParameterIsNotNull(msg, "<anonymous parameter 1>");
                        if (result == 1) {
                            // Success means more than zero rows were cleared, so confirming when
                            // the scan records are already empty reports failure.
                            boolean cleared = CacheHelpActivity.getDbCacheHelper(CacheHelpActivity.this).clearWfh() > (long)0;
                            ToastKt.showToast(CacheHelpActivity.this, cleared ? "清除成功" : "清除失败");
                        }

                    }

                };
                dialog.showConfirmDialog(self, title, message, cancelText, confirmText, callback);
                break;
            case 2:
                dialog = CommonDialog.INSTANCE;
                self = this.getSelf();
                title = "清除确认";
                message = "将清除全部未提交的监管码数据！";
                cancelText = "暂不清除";
                confirmText = "确认清除";
                callback = new Function2() {
                    @Override
                    public Object invoke(Object result, Object text) {
                        this.invoke(((Number)result).intValue(), (String)text);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(int result, String msg) {
                        Intrinsics.checkParameterIsNotNull(msg, "<anonymous parameter 1>");
                        if (result == 1) {
                            // As above, clearing an already empty monitor-code store reports
                            // failure, because zero is not counted as success.
                            boolean cleared = CacheHelpActivity.getDbCacheHelper(CacheHelpActivity.this).clearJgm() > (long)0;
                            ToastKt.showToast(CacheHelpActivity.this, cleared ? "清除成功" : "清除失败");
                        }

                    }

                };
                // The last case needs no break; control falls out of the switch.
                dialog.showConfirmDialog(self, title, message, cancelText, confirmText, callback);
        }

    }

    @Override
    public void closeMvp() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cache_help;
    }

    @Override
    public void initView() {
        this.setToolBar("设置");
        // Must come before initItems, which throws if the helper is still null.
        this.dbCacheHelper = (new LocalDbHelper()).open();
        this.initItems();
        Context context = this;
        // The adapter gets the items list itself, so the rows follow whatever initItems put in it.
        this.adapter = new CacheAdapter(context, this.items);
        CacheAdapter createdAdapter = this.adapter;
        if (createdAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        // The activity is the Function3 item listener, so row taps arrive at the untyped invoke
        // below.
        createdAdapter.setItemListener(this);
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_cache_help);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_cache_help");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((RecyclerView)this._$_findCachedViewById(R.id.rv_cache_help)).addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        RecyclerView listView = (RecyclerView)this._$_findCachedViewById(R.id.rv_cache_help);
        Intrinsics.checkExpressionValueIsNotNull(listView, "rv_cache_help");
        CacheAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        listView.setAdapter(currentAdapter);
    }

    @Override
    public Object invoke(Object obj, Object position, Object flag) {
        invoke((String) obj, ((Number) position).intValue(), ((Number) flag).intValue());
        return Unit.INSTANCE;
    }

    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if(this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }
}
