/*
 * Shows the suspended inbound goods from the local AgvDao in a list, or an empty message when
 * there are none. initView opens the DAO, binds items to an RkhzAdapter with this fragment as its
 * click callback, and fills the list. A click opens RobotMxActivity for that row and remembers the
 * row in changNum. The result sent back updates that row's two quantity strings and its finished
 * flag. A REFRESH_PENDING event loads the records again.
 */
package com.zalrivik.task_agv.ui.fragment.v3;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrivik.basics.base.BaseFragment;
import com.zalrivik.basics.utils.EventMessage;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.adapter.RkhzAdapter;
import com.zalrivik.task_agv.database.AgvDao;
import com.zalrivik.task_agv.model.GoodsDetail;
import com.zalrivik.task_agv.ui.activity.rk.v3.RobotMxActivity;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  入库挂起的货物
 *
 */
public final class RkGqFragment extends BaseFragment implements Function3 {

	private AgvDao dataSource;

	private RkhzAdapter adapter;

	private ArrayList<GoodsDetail> items = new ArrayList<>();
	/**
	 * Row index of the last opened item, -1 until a row is clicked; onActivityResult ignores
	 * results while it is -1.
	 */
	private int changNum = -1;

	/**
	 * Request code used both to start RobotMxActivity and to pick its result out in
	 * onActivityResult.
	 */
	private int requestCode = 18;
	private String tphCode = "";
	private String rwmb = "";

	/**
	 * Maps a view id to the View found under the fragment's root; it is created on first lookup
	 * and emptied when the view is destroyed.
	 */
	private HashMap viewCache;

	public void openRobotDetail(@NotNull GoodsDetail obj, int position, int bz) {
		changNum = position;
		// Only djbh and djsn come from the clicked row; tph and rwmb are fragment-wide values, and
		// rwmb is set through setRwmb.
		startActivityForResult(new Intent(getContext(), RobotMxActivity.class)
				.putExtra("djbh", items.get(position).getJhdjbh())
				.putExtra("tph", tphCode)
				.putExtra("rwmb", rwmb)
				.putExtra("djsn", items.get(position).getDjsn()), requestCode);
	}

	@Override
	public Object invoke(Object obj, Object position, Object bz) {
		// Adapter callback entry: it unboxes the position and flag, and returns Unit because
		// Function3 must yield a value.
		openRobotDetail((GoodsDetail) obj, ((Number) position).intValue(), ((Number) bz).intValue());
		return Unit.INSTANCE;
	}


	@Override
	public int getLayoutId() {
		return R.layout.fragment_bzhw;
	}

	@Override
	public void initView() {

		dataSource = new AgvDao().open();

		adapter = new RkhzAdapter(getHostActivity(), items);
		adapter.setItemListener(this);
		((RecyclerView) findCachedView(R.id.rv_bzhw)).setLayoutManager(new LinearLayoutManager(getHostActivity()));
		((RecyclerView) findCachedView(R.id.rv_bzhw)).setAdapter(adapter);

		updateList();

	}

	private void updateList() {
		// Replaces the contents of the same list the adapter holds with the DAO records, so
		// notifyDataSetChanged is enough to show them.
		items.clear();
		items.addAll(dataSource.loadAllGqdd());
		adapter.notifyDataSetChanged();
		if(items.size()>0){
			((MultipleStatusView) findCachedView(R.id.msv_rk)).showContent();
		}
		else {
			((MultipleStatusView) findCachedView(R.id.msv_rk)).showEmptyMessage("没有挂起任务");
		}
	}

	public RkGqFragment setRwmb(String rwmb) {
		this.rwmb = rwmb;
		return this;
	}


	@Override
	public void releaseResources() {
	}

	@Override
	public void clearViewCache() {
		if (this.viewCache != null) {
			this.viewCache.clear();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.clearViewCache();
	}

	@Override
	public View findCachedView(int id) {
		// Returns null when the fragment has no view, and caches a found view so later calls skip
		// findViewById.
		if (this.viewCache == null) this.viewCache = new HashMap();

		View view;
		View cachedView = (View)this.viewCache.get(Integer.valueOf(id));
		if (cachedView == null) {
			View root = this.getView();
			if (root == null) {
				return null;
			} else {
				view = root.findViewById(id);
				this.viewCache.put(Integer.valueOf(id), view);
			}
		} else {
			view = cachedView;
		}

		return view;
	}




	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode!=this.requestCode) return;
		if(data == null) return;
		if(changNum==-1) return;
		GoodsDetail item = items.get(changNum);
		String ydshl =data.getStringExtra("ydshl");
		item.setYdshl(ydshl);
		String yshjshl =data.getStringExtra("yshjshl");
		item.setYshjshl(yshjshl);
		// Marks the row finished when both quantities parse to the same float, for example "5" and
		// "5.0" both give 5.0; Float.parseFloat throws if either string is null or not numeric.
		items.get(changNum).setOver(Float.parseFloat(items.get(changNum).getYdshl()) == Float.parseFloat(items.get(changNum).getYshjshl()));
		adapter.notifyDataSetChanged();
	}

	@Subscribe
	public final void onEvent(EventMessage event) {
		Intrinsics.checkParameterIsNotNull(event, "event");
		// Only REFRESH_PENDING events reload the list; other codes are ignored.
		if( event.code == EventMessage.REFRESH_PENDING ){
			updateList();
		}
	}

}
