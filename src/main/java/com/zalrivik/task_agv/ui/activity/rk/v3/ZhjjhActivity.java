/*
 * Drives a robot shelving screen: the user picks a target position in another screen, the result
 * is sent to the presenter as a lift task, and each accepted task is stored through AgvDao and
 * added to an expandable list of AGVs. Tapping a listed AGV asks for confirmation and then sends a
 * follow-up task for that entry; when that call reports back, the entry is removed from both the
 * dao and the list. Presenter results come back through onLoadedAt, keyed by an integer id, and
 * rely on currentAgv or position having been set just before the matching request. Search text,
 * typed or scanned, goes through the default EventBus tagged with the current tab's type, so the
 * page fragments can react to it.
 */
package com.zalrivik.task_agv.ui.activity.rk.v3;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pdazxing.ScanLauncher;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.base.BaseFragment;
import com.zalrivik.basics.utils.DateUtils;
import com.zalrivik.basics.utils.EventMessage;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.NetworkUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.adapter.ZhxAgvAdapter;
import com.zalrivik.task_agv.database.AgvDao;
import com.zalrivik.task_agv.database.AgvDjData;
import com.zalrivik.task_agv.model.AgvTaskRequest;
import com.zalrivik.task_agv.presenter.AgvTaskPresenter4;
import com.zalrivik.task_agv.ui.activity.rk.v2.SelectZhSjjwhActivity;
import com.zalrivik.task_agv.ui.fragment.v3.RkGqFragment;
import com.zalrivik.task_agv.ui.fragment.v3.RkRwWwcFragment;
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;
import com.zalrivik.ui.viewpager.APSTSViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for all buttons and as the presenter's callback target through
 * IndexedStatusHandler.
 */
public final class ZhjjhActivity extends BaseActivity implements View.OnClickListener, IndexedStatusHandler {

   /**
    * Maps a pager page index to the EventMessage type sent with a search, so index 0 sends RWMB
    * (the task tab's search) and index 1 REFRESH_PENDING (the suspended tab's reload).
    */
   private Integer[] tabTypes = new Integer[]{EventMessage.RWMB, EventMessage.REFRESH_PENDING};
   private ArrayList<BaseFragment> fragments = new ArrayList<>();
   /**
    * Backs agvAdapter directly, so every add or remove must be followed by a notify call for the
    * list on screen to match.
    */
   private ArrayList<AgvTaskRequest> agvList = new ArrayList<>();
   private AgvDao agvDao;
   private String taskMark = "";
   /**
    * Index into agvList of the entry chosen in the confirm dialog; result id 3 in onLoadedAt
    * removes the entry at this index.
    */
   private int position;
   /**
    * Built in onActivityResult before the lift request, then completed with reqCode and taskCode
    * by result id 2.
    */
   private AgvTaskRequest currentAgv;
   private ZhxAgvAdapter agvAdapter;
   private String noText = "否";
   private HashMap<Integer, View> _$_findViewCache;

   // Presenter is created on first use and attached to this view
   private final Lazy<AgvTaskPresenter4> presenterLazy = LazyKt.lazy(new Function0<AgvTaskPresenter4>() {
      @Override
      public AgvTaskPresenter4 invoke() {
         AgvTaskPresenter4 presenter = new AgvTaskPresenter4();
         presenter.attachView(ZhjjhActivity.this);
         return presenter;
      }
   });

   /**
    * The first call creates the presenter and attaches this activity; later calls return the same
    * instance.
    */
   private final AgvTaskPresenter4 getPresenter() {
      return this.presenterLazy.getValue();
   }

   private final void showAgvList() {
      TextView remakeView = (TextView) this._$_findCachedViewById(R.id.tv_agv_remake);
      // With three stored AGVs the label shows the count 3 between two U+2000 spaces; only this
      // method refreshes the count, hideAgvList leaves it as it is.
      remakeView.setText("共有AGV\u2000" + this.agvList.size() + "\u2000个");
      RecyclerView agvRecycler = (RecyclerView) this._$_findCachedViewById(R.id.rv_agv);
      agvRecycler.setVisibility(View.VISIBLE);
      ImageView expandIcon = (ImageView) this._$_findCachedViewById(R.id.iv_zk);
      // A rotation of -90 marks the expanded state; hideAgvList turns the same icon to 90.
      expandIcon.setRotation(-90.0F);
      TextView expandText = (TextView) this._$_findCachedViewById(R.id.tv_zk);
      expandText.setText("收起");
      ZhxAgvAdapter adapter = this.agvAdapter;
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }
   }

   private final void hideAgvList() {
      RecyclerView agvRecycler = (RecyclerView) this._$_findCachedViewById(R.id.rv_agv);
      agvRecycler.setVisibility(View.GONE);
      ImageView expandIcon = (ImageView) this._$_findCachedViewById(R.id.iv_zk);
      expandIcon.setRotation(90.0F);
      TextView expandText = (TextView) this._$_findCachedViewById(R.id.tv_zk);
      expandText.setText("展开");
   }

   // Posts the search text for the currently shown tab and clears the input
   private final void runSearch() {
      EventBus eventBus = EventBus.getDefault();
      EditText searchInput = (EditText) this._$_findCachedViewById(R.id.ed_search);
      String keyword = searchInput.getText().toString();
      APSTSViewPager pager = (APSTSViewPager) this._$_findCachedViewById(R.id.vp_sj);
      // A search is tagged with the type of the page on screen, so the index from getCurrentItem
      // must stay below the length of tabTypes.
      eventBus.post(EventMessage.create(keyword, this.tabTypes[pager.getCurrentItem()].intValue()));
      ((EditText) this._$_findCachedViewById(R.id.ed_search)).setText("");
   }

   /**
    * Looks a view up once and keeps it in the map; a null lookup result is stored too, but get
    * then returns null again, so that id is looked up anew on every call.
    */
   public View _$_findCachedViewById(int viewId) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap<>();
      }

      View view = this._$_findViewCache.get(viewId);
      if (view == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(viewId, view);
      }

      return view;
   }

   /**
    * After clearing, the next lookup of each id calls findViewById again.
    */
   public void _$_clearFindViewByIdCache() {
      if (this._$_findViewCache != null) {
         this._$_findViewCache.clear();
      }
   }

   /**
    * Id 2 completes currentAgv from the response, stores and lists it, then sends an empty search
    * for the current tab; id 3 removes the entry at position from the dao and the list; other ids
    * are ignored.
    */
   @Override
   public void onLoadedAt(int id, Object any) throws JSONException {
      switch (id) {
      case 2:
         // The response object is turned into JSON text with Gson and parsed again, so missing
         // keys give empty strings through optString instead of throwing.
         JSONObject result = new JSONObject(new Gson().toJson(any));
         this.currentAgv.setReqCode(result.optString("reqCode"));
         this.currentAgv.setTaskCode(result.optString("taskCode"));
         AgvDao dao = this.agvDao;
         if (dao != null) {
            dao.insertAgv(this.currentAgv, "", "");
         }

         this.agvList.add(this.currentAgv);
         this.showAgvList();
         APSTSViewPager pager = (APSTSViewPager) this._$_findCachedViewById(R.id.vp_sj);
         // An empty keyword is sent with the current tab's type after a task is accepted.
         EventBus.getDefault().post(EventMessage.create("", this.tabTypes[pager.getCurrentItem()].intValue()));
         break;
      case 3:
         ToastKt.showToast(this, "已返回");
         AgvDao returnDao = this.agvDao;
         if (returnDao != null) {
            // The dao row is found by the entry's jwh, so it is read before the list entry at
            // position is removed.
            returnDao.deleteByJwh(this.agvList.get(this.position).getJwh());
         }

         this.agvList.remove(this.position);
         ZhxAgvAdapter adapter = this.agvAdapter;
         if (adapter != null) {
            adapter.notifyDataSetChanged();
         }
         break;
      default:
         break;
      }
   }

   @Override
   public void onFailed(int failStatus, String message) {
   }

   /**
    * If no request was ever made, getPresenter creates and attaches a presenter here only to
    * detach it.
    */
   @Override
   public void closeMvp() {
      this.getPresenter().detachView();
   }

   @Override
   public void error(int type, String error_msg) {
      ToastKt.showToast(this, error_msg);
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_v3_zhjjh;
   }

   /**
    * Sets the static DJBH and JHDJBH values to a prefix plus a compact timestamp, so each opening
    * of this screen gets new numbers, which are then passed on to the selection screen and the
    * presenter.
    */
   @Override
   public void initView() {
      this.setToolBar("机器人上架");
      AgvDjData.DJBH = "DJBH" + DateUtils.getCompactTimestamp();
      AgvDjData.JHDJBH = "JHDJBH" + DateUtils.getCompactTimestamp();
      this.agvDao = new AgvDao().open();
      this.taskMark = this.getIntent().getStringExtra("rwmb");
      // Restores entries stored earlier through the same dao, so tasks added in earlier sessions
      // appear again.
      this.agvList.addAll(this.agvDao.loadAgvByRwId(""));
      this.agvAdapter = new ZhxAgvAdapter(this, this.agvList);
      // A tap on any item only opens the dialog; the task is sent only when the confirm button is
      // pressed.
      this.agvAdapter.setItemListener(new Function3<AgvTaskRequest, Integer, Integer, Unit>() {
         @Override
         public Unit invoke(AgvTaskRequest obj, final Integer position, Integer id) {
            CommonDialog.INSTANCE.showConfirmDialog(ZhjjhActivity.this, "派遣该机器人", "是否需要机器人马上执行任务", "取消", "执行", new Function2<Integer, String, Unit>() {
               @Override
               public Unit invoke(Integer type, String text) {
                  // Type 1 is the confirm button
                  if (type == 1) {
                     // Position is saved before the request because result id 3 later removes the
                     // entry at this index.
                     ZhjjhActivity.this.position = position;
                     AgvTaskPresenter4 presenter = ZhjjhActivity.this.getPresenter();
                     AgvTaskRequest agv = ZhjjhActivity.this.agvList.get(ZhjjhActivity.this.position);
                     String jwh = ZhjjhActivity.this.agvList.get(ZhjjhActivity.this.position).getJwh();
                     // liftStatus "0": no lift state reported.
                     presenter.requestAgvJwhTask(agv, AgvDjData.FJTBH, jwh, AgvDjData.DJBH, "1", ZhjjhActivity.this.taskMark, ZhjjhActivity.this.agvList.get(ZhjjhActivity.this.position).getIskuaceng(), "0");
                  }
                  return Unit.INSTANCE;
               }
            });
            return Unit.INSTANCE;
         }
      });
      RecyclerView agvRecycler = (RecyclerView) this._$_findCachedViewById(R.id.rv_agv);
      agvRecycler.setLayoutManager(new LinearLayoutManager(this));
      ((RecyclerView) this._$_findCachedViewById(R.id.rv_agv)).addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
      RecyclerView agvRecyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_agv);
      agvRecyclerView.setAdapter(this.agvAdapter);
      this.showAgvList();
      ((LinearLayout) this._$_findCachedViewById(R.id.btn_zk)).setOnClickListener(this);
      ((LinearLayout) this._$_findCachedViewById(R.id.btn_l)).setOnClickListener(this);
      ((Button) this._$_findCachedViewById(R.id.btn_search)).setOnClickListener(this);
      APSTSViewPager pager = (APSTSViewPager) this._$_findCachedViewById(R.id.vp_sj);
      // Keeps one page on each side of the current page alive while the pager scrolls.
      pager.setOffscreenPageLimit(1);
      pager = (APSTSViewPager) this._$_findCachedViewById(R.id.vp_sj);
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      pager.setAdapter(new RkFragmentAdapter(fragmentManager));
      pager = (APSTSViewPager) this._$_findCachedViewById(R.id.vp_sj);
      pager.setCurrentItem(0);
      // The fragment list is filled after the adapter is set; getItem reads it when the pager asks
      // for a page, so both entries must be present by then.
      this.fragments.add(new RkRwWwcFragment().withRwmb(this.taskMark));
      this.fragments.add(new RkGqFragment().setRwmb(this.taskMark));
      // The keyboard's done action runs the search directly, without the empty-text check that the
      // search button makes in onClick.
      InputUtils.setOnDoneListener((EditText) this._$_findCachedViewById(R.id.ed_search), new InputUtils.ActionCallback() {
         @Override
         public final void onAction() {
            ZhjjhActivity.this.runSearch();
         }
      });
      ((ImageView) this._$_findCachedViewById(R.id.iv_scan)).setOnClickListener(this);
      ImageView scanButton = (ImageView) this._$_findCachedViewById(R.id.iv_scan);
      // The scan icon is shown only when the stored user preference enables scanning.
      scanButton.setVisibility(!new UserPrefs().isScan() ? View.GONE : View.VISIBLE);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request 11 is the selection screen started from btn_l; its extras describe the chosen
      // position and are sent as a lift task, and the result comes back as id 2.
      if (requestCode == 11 && data != null) {
         String hjw = data.getStringExtra("hjw");
         String jwh = data.getStringExtra("jwh");
         String hw = data.getStringExtra("hw");
         String agvhw = data.getStringExtra("agvhw");
         String returnPodStrategy = data.getStringExtra("returnPodStrategy");
         String iskuaceng = data.getStringExtra("iskuaceng");
         this.currentAgv = new AgvTaskRequest(hjw, jwh, hw, agvhw, "", "", returnPodStrategy, false, 0.0F, AgvDjData.FJTBH, iskuaceng);
         AgvTaskPresenter4 presenter = this.getPresenter();
         // liftStatus "0": no lift state reported.
         presenter.requestAgvLiftTask(this.currentAgv, AgvDjData.FJTBH, AgvDjData.DJBH, "1", this.taskMark, iskuaceng, "0");
      }

      // Scan result
      if (ScanLauncher.REQUEST_CODE == requestCode && data != null) {
         ((EditText) this._$_findCachedViewById(R.id.ed_search)).setText(data.getStringExtra("result"));
         this.runSearch();
      }
   }

   @Override
   public void stopLoad() {
      CommonDialog.INSTANCE.dismiss();
   }

   @Override
   public void loading() {
      CommonDialog.INSTANCE.showLoading(this);
   }

   @Override
   public void onClick(View v) {
      // A null view gives a null id, which matches none of the branches, so nothing happens.
      Integer clickedId;
      if (v != null) {
         clickedId = v.getId();
      } else {
         clickedId = null;
      }

      int targetId = R.id.iv_scan;
      if (clickedId != null && clickedId.intValue() == targetId) {
         ScanLauncher.startScan(this);
      } else {
         targetId = R.id.btn_zk;
         if (clickedId != null && clickedId.intValue() == targetId) {
            RecyclerView agvRecycler = (RecyclerView) this._$_findCachedViewById(R.id.rv_agv);
            if (agvRecycler.getVisibility() == View.GONE) {
               this.showAgvList();
            } else {
               this.hideAgvList();
            }
         } else {
            targetId = R.id.btn_l;
            if (clickedId != null && clickedId.intValue() == targetId) {
               // The selection screen opens only when a network is available; otherwise the tap
               // does nothing.
               if (NetworkUtils.isNetworkAvailable()) {
                  this.startActivityForResult(new Intent(this, SelectZhSjjwhActivity.class).putExtra("djbh", AgvDjData.DJBH).putExtra("jhdjbh", AgvDjData.JHDJBH), 11);
               }
            } else {
               targetId = R.id.btn_search;
               if (clickedId != null && clickedId.intValue() == targetId) {
                  EditText searchInput = (EditText) this._$_findCachedViewById(R.id.ed_search);
                  // A search with empty text is refused with a toast and nothing is sent.
                  if (searchInput.getText().toString().length() == 0) {
                     ToastKt.showToast(this, "不能空值搜索");
                     return;
                  }

                  this.runSearch();
               }
            }
         }
      }
   }

   /**
    * Serves the pages from the activity's fragments list, with an empty title for every page.
    */
   private final class RkFragmentAdapter extends FragmentPagerAdapter {
      public RkFragmentAdapter(FragmentManager fm) {
         super(fm);
      }

      @Override
      public Fragment getItem(int position) {
         return ZhjjhActivity.this.fragments.get(position);
      }

      @Override
      public int getCount() {
         // Reports a single page, so the pager shows only the first fragment and getCurrentItem
         // stays 0.
         return 1;
      }

      @Override
      public CharSequence getPageTitle(int position) {
         return "";
      }
   }
}
