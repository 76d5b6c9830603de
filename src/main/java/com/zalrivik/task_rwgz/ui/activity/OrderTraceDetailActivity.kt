/*
 * Shows a trace detail screen: it reads a TaskRecord from the launching intent, titles the toolbar
 * with it, binds a vertical RecyclerView to the shared items list and asks the presenter to load
 * the trace. The presenter reports back through the TrackingDataCallback methods, which show or
 * dismiss the loading dialog, show an error, or deliver data. onData rebuilds items in place and
 * refreshes the adapter.
 */
package com.zalrivik.task_rwgz.ui.activity

import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_rwgz.R
import com.zalrivik.task_rwgz.adapter.GzAdapter
import com.zalrivik.task_rwgz.presenter.OrderTracePresenter
import com.zalrivik.task_rwgz.model.TaskRecord
import com.zalrivik.task_rwgz.model.TraceItem
import com.zalrivik.task_rwgz.trace.TraceInfoBuilder
import com.zalrivik.task_rwgz.ui.callback.TrackingDataCallback
import com.zalrivik.ui.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_order_trace_detail.*
import org.json.JSONArray

class OrderTraceDetailActivity : BaseActivity(), TrackingDataCallback {
    /**
     * Created and attached to this activity on first use, which is the load call in initView;
     * closeMvp detaches it.
     */
    private val presenter: OrderTracePresenter by lazy {
        OrderTracePresenter().apply { attachView(this@OrderTraceDetailActivity) }
    }
    private lateinit var mType: TaskRecord
    private lateinit var mAdapter: GzAdapter
    /**
     * The adapter holds this same list, so it is changed in place rather than replaced.
     */
    private val items: MutableList<TraceItem> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_order_trace_detail
    }

    override fun initView() {
        // mType must be set first, because both the toolbar title and the load arguments read it.
        mType = TraceInfoBuilder().buildFromIntent(intent)
        setToolBar(mType.title)
        mAdapter = GzAdapter(this, items)
        rv_order_details.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )

        rv_order_details.adapter = mAdapter
        rv_order_details.setHasFixedSize(true)
        rv_order_details.isNestedScrollingEnabled = false
        presenter.loadOrderTrace(
            mType.proc,
            mType.type,
            mType.mVar,
            mType.spid,
            mType.djbh,
            mType.djsn
        )
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(errorCode: Int, error_msg: String) {
        msv_tracing.showError(error_msg)
    }

    /**
     * Data is serialized to a JSON array of arrays of objects with Style, Value, Title and Key fields.
     */
    override fun onData(any: Any) {
        // Round-trips the payload through Gson so it can be walked as a JSON array of arrays.
        val gson = Gson().toJson(any)
        val arr = JSONArray(gson)
        // An empty array leaves earlier items untouched and only shows the empty message.
        if (arr.length() > 0) {
            items.clear()
            for (i in 0 until arr.length()) {
                val item = arr.getJSONArray(i)
                val traceItems: MutableList<TraceItem> = mutableListOf()
                for (j in 0 until item.length()) {
                    val traceItem = item.getJSONObject(j)
                    traceItems.add(
                        TraceItem(
                            traceItem.getString("Style").toString().trim(),
                            traceItem.getString("Value").toString().trim(),
                            traceItem.getString("Title").toString().trim(),
                            traceItem.getString("Key").toString().trim()
                        )
                    )

                }
                // For [[a,b],[c]], this adds two groups with indexes 0 and 1, holding two entries
                // and one entry.
                items.add(TraceItem(i, traceItems))
            }
        } else {
            msv_tracing.showEmptyMessage("暂无数据")
        }
        // Runs in both branches, so the list is redrawn even when no data arrived.
        mAdapter.notifyDataSetChanged()
    }
}
