/*
 * Lists barcode records for one document, filtered by whether they have been scanned, and opens a
 * detail screen for a tapped code. initView opens the JgmDao, wires the scan switch, reads djsn
 * and type from the launching Intent, builds the KhAdapter over items and then calls loadCodes.
 * loadCodes refills items from the DAO using type, djsn, filter and the switch state, shows either
 * the list or an empty message, then notifies the adapter. Toggling the switch relabels tv_scan
 * and reloads through reloadCodes. Taps come back through invoke to openDetail.
 */
package com.zalrivik.task_ysgl.ui.activity.zcqr;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_ysgl.R;
import com.zalrivik.task_ysgl.bean.SubmitRecord;
import com.zalrivik.task_ysgl.adapter.KhAdapter;
import com.zalrivik.task_ysgl.popup.JgmDao;
import com.zalrivik.ui.ShSwitchView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class EntruckingAllCodeActivity extends BaseActivity implements Function3 {

    /**
     * Must be created before loadCodes runs, since loadCodes ends by notifying it.
     */
    private KhAdapter adapter;
    private HashMap viewCache;

    /**
     * Shared with the adapter; loadCodes clears and refills this same instance so the adapter's
     * reference stays valid.
     */
    private ArrayList<SubmitRecord> items = new ArrayList();
    private String type = "";
    private String djsn = "";
    /**
     * Passed unchanged to queryList on every load; it keeps its empty initial value unless
     * assigned elsewhere.
     */
    private String filter = "";
    /**
     * Opened in initView; loadCodes throws if it runs before that.
     */
    private JgmDao dbHelper;

    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    private final void loadCodes() {
        // Clearing first means a failed or empty query leaves the list empty rather than showing
        // the previous switch state's records.
        this.items.clear();
        JgmDao dao = this.dbHelper;
        if (dao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
        }

        ShSwitchView switchView = (ShSwitchView) this._$_findCachedViewById(R.id.shv_scan);
        Intrinsics.checkExpressionValueIsNotNull(switchView, "shv_scan");
        // The switch state is read at query time, so each reload reflects the current on or off
        // position.
        this.items.addAll(dao.queryList(this.type, this.djsn, this.filter, switchView.isOn()));
        MultipleStatusView statusView;
        // An empty result swaps the list for an empty-state message built from the current tv_scan
        // label, so the message follows whichever label the switch set.
        if (this.items.size() > 0) {
            statusView = (MultipleStatusView) this._$_findCachedViewById(R.id.msv_scan);
            statusView.showContent();
        } else {
            statusView = (MultipleStatusView) this._$_findCachedViewById(R.id.msv_scan);
            StringBuilder message = new StringBuilder();
            TextView scanLabel = (TextView) this._$_findCachedViewById(R.id.tv_scan);
            Intrinsics.checkExpressionValueIsNotNull(scanLabel, "tv_scan");
            statusView.showEmptyMessage(message.append("没有" + scanLabel.getText().toString()).append("！").toString());
        }

        KhAdapter khAdapter = this.adapter;
        if (khAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        // A full refresh is needed because the whole list was replaced, not edited in place.
        khAdapter.notifyDataSetChanged();
    }

    // Lets the switch listener reload the list
    public static final void reloadCodes(EntruckingAllCodeActivity activity) {
        activity.loadCodes();
    }

    public void openDetail(SubmitRecord record, int position, int extra) {
        Intrinsics.checkParameterIsNotNull(record, "obj");
        // The barcode comes from items at position rather than from record, so position must index
        // the current items list; a reload between the tap and this call could make it point
        // elsewhere.
        this.startActivity((new Intent(this, EntruckingCodeDetailsActivity.class)).putExtra("tm", this.items.get(position).getContent()));
    }

    @Override
    public void closeMvp() {
        if (this.dbHelper != null) {
            this.dbHelper.closeAll();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entrucking_all_code;
    }

    @Override
    public void initView() {
        this.setToolBar("条码");
        // Opened before the switch listener is attached, so a reload from the switch finds the DAO
        // ready.
        this.dbHelper = (new JgmDao()).open();
        ShSwitchView switchView = (ShSwitchView) this._$_findCachedViewById(R.id.shv_scan);
        switchView.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
            @Override
            public final void onSwitchStateChange(boolean on) {
                TextView scanLabel = (TextView) EntruckingAllCodeActivity.this._$_findCachedViewById(R.id.tv_scan);
                Intrinsics.checkExpressionValueIsNotNull(scanLabel, "tv_scan");
                scanLabel.setText(on ? "已扫条码" : "未扫条码");
                // loadCodes also needs the adapter, which is created further down in initView; a
                // listener call before then stops at loadCodes' adapter check.
                EntruckingAllCodeActivity.reloadCodes(EntruckingAllCodeActivity.this);
            }
        });
        switchView = (ShSwitchView) this._$_findCachedViewById(R.id.shv_scan);
        Intrinsics.checkExpressionValueIsNotNull(switchView, "shv_scan");
        // Starts in the off position, so the first load queries with isOn false.
        switchView.setOn(false);
        // The launching Intent must carry a Bundle under "data" with non-null "djsn" and "type"; a
        // missing bundle or key throws here and the screen never finishes setting up.
        Bundle bundle = this.getIntent().getBundleExtra("data");
        String value = bundle.getString("djsn");
        Intrinsics.checkExpressionValueIsNotNull(value, "bundle.getString(\"djsn\")");
        this.djsn = value;
        value = bundle.getString("type");
        Intrinsics.checkExpressionValueIsNotNull(value, "bundle.getString(\"type\")");
        this.type = value;
        this.adapter = new KhAdapter(this, this.items);
        KhAdapter khAdapter = this.adapter;
        if (khAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        khAdapter.setItemListener(this);
        khAdapter = this.adapter;
        if (khAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        khAdapter.setSelectedPosition(101);
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_tm);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_tm");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_tm);
        int orientation = DividerItemDecoration.VERTICAL;
        // 1 is the vertical orientation constant, matching the vertical LinearLayoutManager set
        // above.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, orientation));
        recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_tm);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_tm");
        khAdapter = this.adapter;
        if (khAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        recyclerView.setAdapter(khAdapter);
        // Runs last, once dbHelper, djsn, type and the adapter are all set, so the first query
        // sees the real document values.
        this.loadCodes();
    }

    // Item click callback from the adapter
    @Override
    public Object invoke(Object item, Object position, Object extra) {
        // Position and extra must be boxed Numbers or the casts throw; Unit.INSTANCE is returned
        // because the callback has no result.
        openDetail((SubmitRecord) item, ((Number) position).intValue(), ((Number) extra).intValue());
        return Unit.INSTANCE;
    }
}
