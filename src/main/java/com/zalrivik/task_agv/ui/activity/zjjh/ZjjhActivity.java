/*
 * Runs an AGV picking screen that polls the presenter for shelves on the gzt, turns each returned
 * entry into an AgvTaskRequest, and keeps entries that have task codes in agvTasks, mirrored to
 * ShelfDao. A CountdownTimer started in initView drives the polling while agvTasks is below
 * agvZjjhMax, and it is paused during each task-send round trip. Presenter replies arrive in
 * onLoadedAt keyed by request code, which feeds parseAgvList one entry at a time. EventBus
 * TYPE_AGV_DONE messages complete and drop a task, and back or home asks whether to send the shelf
 * back before the order is finished or the screen closes. A single ZjjhRwFragment sits in a view
 * pager and receives searches from ZjjhAgvActivity results.
 */
package com.zalrivik.task_agv.ui.activity.zjjh;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.Callback;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.CountdownTimer;
import com.zalrivik.basics.utils.EventMessage;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.database.ShelfDao;
import com.zalrivik.task_agv.model.AgvTaskRequest;
import com.zalrivik.task_agv.presenter.JqrZjjhPresenter;
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler;
import com.zalrivik.task_agv.ui.fragment.ZjjhRwFragment;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;
import com.zalrivik.ui.viewpager.APSTSViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZjjhActivity extends BaseActivity implements IndexedStatusHandler {
  /**
   * Holds the Kotlin property reference for the lazily created presenter; getPresenter reads slot
   * 0.
   */
  static final KProperty[] delegatedProperties = {
    (KProperty) Reflection.property1(new PropertyReference1Impl(
      Reflection.getOrCreateKotlinClass(ZjjhActivity.class), "presenter",
      "getPresenter()Lcom/zalrivik/task_agv/presenter/JqrZjjhPresenter;"))
  };

  /**
   * Polling timer, null until initView, so each use checks for null. It is paused while a task
   * send is in flight and whenever agvZjjhZdjh is false.
   */
  private CountdownTimer countdownTimer;

  /**
   * Entry currently being built from the shelf list. parseAgvList replaces it for each JSON item,
   * and its reqCode and taskCode come from fillTaskCodes or from the request code 2 reply. Reading
   * it before the first parse throws the uninitialized-property exception.
   */
  private AgvTaskRequest agvEntity;

  /**
   * Opened in initView and closed in closeMvp; every database step here assumes it is open.
   */
  private ShelfDao agvHelper;

  // 1 when the user chose to send the shelf back, 0 otherwise
  private int returnShelfFlag;

  /**
   * Latest shelf list from request code 1; parseAgvList walks it from nextIndex.
   */
  private JSONArray jsonArray;

  /**
   * Index in jsonArray where parseAgvList resumes after a send reply. For example, if entry 1 of 3
   * needs a new task, this becomes 2, and the reply for entry 1 restarts the loop at 2.
   */
  private int nextIndex;

  private HashMap viewCache;

  private Integer[] eventTypes = {EventMessage.TYPE_LIST_REFRESH, EventMessage.TYPE_AGV_INFO};

  /**
   * Holds exactly one ZjjhRwFragment, added in initView; the pager adapter and onActivityResult
   * read it.
   */
  private ArrayList<ZjjhRwFragment> fragments = new ArrayList<ZjjhRwFragment>();

  /**
   * Order code from the intent extra code, passed to every send, complete and finish call.
   */
  private String code = "";

  /**
   * Value of the intent extra gzt, used to request shelves and to return the shelf.
   */
  private String gzt = "";

  /**
   * Timer interval, overwritten from UserPrefs in initView and onResume.
   */
  private int agvZjjhJg = 5;

  /**
   * Upper bound on the size of agvTasks. Shelves are requested only while the count is below it;
   * with 10 running tasks and a max of 10, no request is made.
   */
  private int agvZjjhMax = 10;

  /**
   * Tasks that have codes in this session; their count drives the menu title and the polling cap.
   */
  private ArrayList<AgvTaskRequest> agvTasks = new ArrayList();

  /**
   * Tasks read from ShelfDao, filled only in initView and consulted by fillTaskCodes.
   */
  private ArrayList<AgvTaskRequest> cachedTasks = new ArrayList();

  /**
   * When false the timer stays paused, so shelves are fetched only at start; it is refreshed from
   * UserPrefs on TYPE_SETTING_CHANGED.
   */
  private boolean agvZjjhZdjh = true;

  /**
   * Builds the presenter on first access and attaches this activity as its loading listener, so
   * presenter replies come back through the overridden view methods.
   */
  private final Lazy presenterLazy =
    LazyKt.lazy(new Function0() {
      @Override
      @NotNull
      public final JqrZjjhPresenter invoke() {
        JqrZjjhPresenter presenter = new JqrZjjhPresenter();
        presenter.attachView(ZjjhActivity.this);
        return presenter;
      }
    });

  private final JqrZjjhPresenter getPresenter() {
    Lazy lazy = this.presenterLazy;
    KProperty property = delegatedProperties[0];
    return (JqrZjjhPresenter) lazy.getValue();
  }

  // True when a task on the same AGV position is already in agvTasks
  private boolean hasRunningTask(String hw) {
    for (AgvTaskRequest task : this.agvTasks) {
      if (Intrinsics.areEqual(task.getAgvhw(), hw)) {
        return true;
      }
    }
    return false;
  }

  // Copies reqCode and taskCode from stored or running tasks on the same AGV position
  private final boolean fillTaskCodes(String hw) {
    // Scans cachedTasks first and then agvTasks without stopping at a match. When several tasks
    // share the agvhw, the last match wins, and a match in agvTasks overrides one in cachedTasks.
    // Returns true if any task matched; agvEntity must already be set.
    boolean found = false;
    Iterator iterator = this.cachedTasks.iterator();

    Object next;
    AgvTaskRequest task;
    scan:
    while (true) {
      while (iterator.hasNext()) {
        next = iterator.next();
        task = (AgvTaskRequest) next;
        if (Intrinsics.areEqual(task.getAgvhw(), hw)) {
          AgvTaskRequest entity = this.agvEntity;
          if (entity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
          }

          entity.setReqCode(task.getReqCode());
          entity = this.agvEntity;
          if (entity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
          }

          entity.setTaskCode(task.getTaskCode());
          found = true;
        }
      }

      iterator = this.agvTasks.iterator();

      while (true) {
        if (!iterator.hasNext()) {
          break scan;
        }

        next = iterator.next();
        task = (AgvTaskRequest) next;
        if (Intrinsics.areEqual(task.getAgvhw(), hw)) {
          AgvTaskRequest entity = this.agvEntity;
          if (entity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
          }

          entity.setReqCode(task.getReqCode());
          entity = this.agvEntity;
          if (entity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
          }

          entity.setTaskCode(task.getTaskCode());
          found = true;
        }
      }
    }

    return found;
  }

  /**
   * Processes shelf entries from nextIndex. An entry whose agvhw already has codes is appended to
   * agvTasks at once unless a task on that agvhw is already there, while the first entry without
   * codes triggers a send and ends the loop. The
   * send reply (request code 2) stores the codes and calls this again, so at most one send is
   * outstanding.
   */
  private final void parseAgvList() throws JSONException {
    for (int i = this.nextIndex; i < this.jsonArray.length(); ++i) {
      JSONObject obj = this.jsonArray.getJSONObject(i);
      // A fresh entity for each entry, so entries already added to agvTasks are not changed by
      // later ones.
      this.agvEntity =
        new AgvTaskRequest((String) null, (String) null, (String) null, (String) null,
          (String) null, (String) null, (String) null, false, 0.0F,
          (String) null, (String) null, 2047, (DefaultConstructorMarker) null);
      AgvTaskRequest entity = this.agvEntity;
      if (entity == null) {
        Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
      }

      // optString returns an empty string for a missing key, so absent fields become empty rather
      // than null.
      String value = obj.optString("jwh");
      Intrinsics.checkExpressionValueIsNotNull(value, "obj.optString(\"jwh\")");
      entity.setJwh(value);
      entity = this.agvEntity;
      if (entity == null) {
        Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
      }

      value = obj.optString("agvhw");
      Intrinsics.checkExpressionValueIsNotNull(value, "obj.optString(\"agvhw\")");
      entity.setAgvhw(value);
      entity = this.agvEntity;
      if (entity == null) {
        Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
      }

      // The hjh key is stored through setHjw.
      value = obj.optString("hjh");
      Intrinsics.checkExpressionValueIsNotNull(value, "obj.optString(\"hjh\")");
      entity.setHjw(value);
      entity = this.agvEntity;
      if (entity == null) {
        Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
      }

      value = obj.optString("returnpodstrategy");
      Intrinsics.checkExpressionValueIsNotNull(value,
        "obj.optString(\"returnpodstrategy\")");
      entity.setReturnPodStrategy(value);
      entity = this.agvEntity;
      if (entity == null) {
        Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
      }

      value = obj.optString("iskuaceng");
      Intrinsics.checkExpressionValueIsNotNull(value, "obj.optString(\"iskuaceng\")");
      entity.setIskuaceng(value);
      entity = this.agvEntity;
      if (entity == null) {
        Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
      }

      // nextIndex is saved before sending so the reply resumes after this entry. The timer is
      // paused so no new shelf request starts during the round trip.
      if (!this.fillTaskCodes(entity.getAgvhw())) {
        this.nextIndex = i + 1;
        CountdownTimer timer = this.countdownTimer;
        if (timer != null) {
          timer.setPaused(true);
        }

        String rwmb;
        // The UserPrefs flag chooses between the Fxhj send and the plain send; both take the same
        // arguments, with rwmb read from the launching intent.
        if ((new UserPrefs()).isAgvZjjhFxhj()) {
          JqrZjjhPresenter presenter = this.getPresenter();
          AgvTaskRequest request = this.agvEntity;
          if (request == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
          }

          String orderCode = this.code;
          rwmb = this.getIntent().getStringExtra("rwmb");
          Intrinsics.checkExpressionValueIsNotNull(rwmb, "intent.getStringExtra(\"rwmb\")");
          AgvTaskRequest current = this.agvEntity;
          if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
          }

          presenter.notifyStartV2(request, orderCode, rwmb, current.getIskuaceng());
        } else {
          JqrZjjhPresenter presenter = this.getPresenter();
          AgvTaskRequest request = this.agvEntity;
          if (request == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
          }

          String orderCode = this.code;
          rwmb = this.getIntent().getStringExtra("rwmb");
          Intrinsics.checkExpressionValueIsNotNull(rwmb, "intent.getStringExtra(\"rwmb\")");
          AgvTaskRequest current = this.agvEntity;
          if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
          }

          presenter.notifyStart(request, orderCode, rwmb, current.getIskuaceng());
        }
        // Stops here; the remaining entries are handled when the reply arrives.
        break;
      }

      ArrayList tasks = this.agvTasks;
      AgvTaskRequest added = this.agvEntity;
      if (added == null) {
        Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
      }

      if (!this.hasRunningTask(added.getAgvhw())) {
        tasks.add(added);
      }
      this.invalidateOptionsMenu();
    }

  }

  /**
   * Asks whether to send the shelf back. Choice 1 stores flag 1 and any other choice stores 0, and
   * the flag goes to returnShelf as the string 1 or 0. The reply with request code 9 then decides
   * between finishing the order and closing the screen.
   */
  private final void confirmReturnShelf() {
    CommonDialog.INSTANCE.showConfirmDialog(this, "提醒", "是否送回货架", "否", "是",
      new Function2() {
        @Override
        public Object invoke(Object first, Object second) {
          this.invoke(((Number) first).intValue(), (String) second);
          return Unit.INSTANCE;
        }

        public final void invoke(int choice, @NotNull String str) {
          Intrinsics.checkParameterIsNotNull(str, "<anonymous parameter 1>");
          byte flag;
          if (choice == 1) {
            flag = 1;
          } else {
            flag = 0;
          }

          ZjjhActivity.this.returnShelfFlag = (Integer) Integer.valueOf(flag);
          ZjjhActivity.this.getPresenter().returnShelf(ZjjhActivity.this.gzt,
            String.valueOf(
              ZjjhActivity.this.returnShelfFlag));
        }
      });
  }

  public void _$_clearFindViewByIdCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  /**
   * Caches findViewById results by id. A null result is stored too, but because get then returns
   * null, the lookup is simply repeated next time.
   */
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

  /**
   * Dispatches presenter replies by request code; codes other than 1, 2, 3, 5 and 9 are ignored.
   */
  @Override
  public void onLoadedAt(int requestCode, @NotNull Object any) throws JSONException {
    Intrinsics.checkParameterIsNotNull(any, "any");
    switch (requestCode) {
      case 1:
        // The reply object is reserialized with Gson so it can be read as a JSON array; an empty
        // list leaves all state untouched.
        this.jsonArray = new JSONArray((new Gson()).toJson(any));
        if (this.jsonArray.length() == 0) {
          return;
        }

        // The stored copy is cleared only when no task is running, so saved tasks survive a
        // refresh while work is in progress.
        if (this.agvTasks.size() == 0) {
          ShelfDao helper = this.agvHelper;
          if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agvHelper");
          }

          helper.deleteAll();
        }

        // Each new list is scanned from its start.
        this.nextIndex = 0;
        this.parseAgvList();
        break;
      case 2:
        // Resumes polling after the send unless automatic mode is off.
        CountdownTimer timer = this.countdownTimer;
        if (timer != null) {
          timer.setPaused(!this.agvZjjhZdjh);
        }

        JSONObject obj = new JSONObject((new Gson()).toJson(any));
        AgvTaskRequest entity = this.agvEntity;
        if (entity == null) {
          Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
        }

        // The reply supplies the codes for the entry sent in parseAgvList. That entry is then kept
        // in memory and in ShelfDao, and scanning continues at nextIndex.
        String value = obj.optString("reqCode");
        Intrinsics.checkExpressionValueIsNotNull(value, "obj.optString(\"reqCode\")");
        entity.setReqCode(value);
        entity = this.agvEntity;
        if (entity == null) {
          Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
        }

        value = obj.optString("taskCode");
        Intrinsics.checkExpressionValueIsNotNull(value, "obj.optString(\"taskCode\")");
        entity.setTaskCode(value);
        ArrayList tasks = this.agvTasks;
        AgvTaskRequest added = this.agvEntity;
        if (added == null) {
          Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
        }

        tasks.add(added);
        ShelfDao shelfDao = this.agvHelper;
        if (shelfDao == null) {
          Intrinsics.throwUninitializedPropertyAccessException("agvHelper");
        }

        AgvTaskRequest saved = this.agvEntity;
        if (saved == null) {
          Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
        }

        shelfDao.saveEntity(saved);
        this.invalidateOptionsMenu();
        this.parseAgvList();
        break;
      case 3:
        // Tells the user the shelf has been returned.
        ToastKt.showToast(this, "货架已返回");
        return;
      case 5:
        this.finish();
        break;
      case 9:
        // Reply to returnShelf. With flag 1, the order is finished and the stored tasks are
        // cleared while the screen stays open, and a code 5 reply closes it. Otherwise the screen
        // closes at once.
        if (this.returnShelfFlag == 1) {
          this.getPresenter().clearAll(this.code);
          ShelfDao dao = this.agvHelper;
          if (dao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agvHelper");
          }

          dao.deleteAll();
          return;
        }

        this.finish();
    }

  }

  @Override
  public void onFailed(int requestCode, @NotNull String message) {
    Intrinsics.checkParameterIsNotNull(message, "message");
  }

  @Override
  public void closeMvp() {
    // Stops polling and closes the helper opened in initView.
    CountdownTimer timer = this.countdownTimer;
    if (timer != null) {
      timer.stop();
    }

    ShelfDao helper = this.agvHelper;
    if (helper == null) {
      Intrinsics.throwUninitializedPropertyAccessException("agvHelper");
    }

    helper.close();
  }

  @Override
  public void error(int requestCode, @NotNull String error_msg) {
    Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
    // Shows the error and lifts the pause set before a send unless automatic mode is off, so a
    // failed send does not leave polling stopped.
    ToastKt.showToast(this, "错误：" + error_msg);
    CountdownTimer timer = this.countdownTimer;
    if (timer != null) {
      timer.setPaused(!this.agvZjjhZdjh);
    }

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_zjjh;
  }

  @Override
  public void initView() {
    // Order matters here. Intent extras and prefs are read first, the DAO is opened before
    // queryAll, and the timer's pause state is set before start. A missing code or gzt extra fails
    // the not-null checks and throws.
    this.setToolBar("AGV整件拣货");
    String extra = this.getIntent().getStringExtra("code");
    Intrinsics.checkExpressionValueIsNotNull(extra, "intent.getStringExtra(\"code\")");
    this.code = extra;
    extra = this.getIntent().getStringExtra("gzt");
    Intrinsics.checkExpressionValueIsNotNull(extra, "intent.getStringExtra(\"gzt\")");
    this.gzt = extra;
    this.agvZjjhJg = (new UserPrefs()).getAgvZjjhJg();
    this.agvZjjhMax = (new UserPrefs()).getAgvZjjhMax();
    ShelfDao shelfDao = new ShelfDao();
    this.agvHelper = shelfDao.open();
    Bundle bundle = new Bundle();
    bundle.putString("gzt", this.gzt);
    ZjjhRwFragment fragment = new ZjjhRwFragment();
    Fragment base = (Fragment) fragment;
    base.setArguments(bundle);
    this.fragments.add(fragment);
    ((APSTSViewPager) this._$_findCachedViewById(R.id.vp_rk)).setNoScroll(false);
    APSTSViewPager pager = (APSTSViewPager) this._$_findCachedViewById(R.id.vp_rk);
    Intrinsics.checkExpressionValueIsNotNull(pager, "vp_rk");
    pager.setOffscreenPageLimit(1);
    pager = (APSTSViewPager) this._$_findCachedViewById(R.id.vp_rk);
    Intrinsics.checkExpressionValueIsNotNull(pager, "vp_rk");
    FragmentManager fragmentManager = this.getSupportFragmentManager();
    Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
    pager.setAdapter(new ZjjhActivity.AgvPagerAdapter(fragmentManager));
    pager = (APSTSViewPager) this._$_findCachedViewById(R.id.vp_rk);
    Intrinsics.checkExpressionValueIsNotNull(pager, "vp_rk");
    pager.setCurrentItem(0);
    ArrayList cached = this.cachedTasks;
    ShelfDao helper = this.agvHelper;
    if (helper == null) {
      Intrinsics.throwUninitializedPropertyAccessException("agvHelper");
    }

    Collection stored = helper.queryAll();
    cached.addAll(stored);
    this.agvZjjhZdjh = (new UserPrefs()).isAgvZjjhZdjh();
    this.invalidateOptionsMenu();
    this.countdownTimer = new CountdownTimer();
    CountdownTimer timer = this.countdownTimer;
    if (timer != null) {
      timer.setPaused(!this.agvZjjhZdjh);
    }

    timer = this.countdownTimer;
    if (timer == null) {
      Intrinsics.throwNpe();
    }

    // Each tick requests shelves only while agvTasks is below agvZjjhMax.
    timer.start(this.agvZjjhJg, (Callback) (new Callback() {
      @Override
      public final void onDone() {
        if (ZjjhActivity.this.agvTasks.size() < ZjjhActivity.this.agvZjjhMax) {
          ZjjhActivity.this.getPresenter().queryShelf(ZjjhActivity.this.gzt);
        }

      }
    }));
    // One request is made right away instead of waiting for the first tick.
    if (this.agvTasks.size() < this.agvZjjhMax) {
      this.getPresenter().queryShelf(this.gzt);
    }

  }

  @Override
  public void loading() {
    CommonDialog.INSTANCE.showLoading(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode,
                                  @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 101 is the ZjjhAgvActivity opened from the menu; its jwh extra is searched in
    // the fragment.
    if (requestCode == 101 && data != null) {
      ZjjhRwFragment fragment = (ZjjhRwFragment) this.fragments.get(0);
      String jwh = data.getStringExtra("jwh");
      Intrinsics.checkExpressionValueIsNotNull(jwh, "data.getStringExtra(\"jwh\")");
      fragment.search(jwh);
    }

  }

  @Override
  public boolean onCreateOptionsMenu(@Nullable Menu menu) {
    this.getMenuInflater().inflate(R.menu.right, menu);
    return true;
  }

  @Subscribe
  public final void onEventBus(@NotNull EventMessage event) {
    Intrinsics.checkParameterIsNotNull(event, "event");
    AgvTaskRequest entity;
    if (event.type == EventMessage.TYPE_AGV_DONE) {
      Iterator iterator = this.agvTasks.iterator();

      search:
      while (true) {
        AgvTaskRequest agv;
        do {
          if (!iterator.hasNext()) {
            break search;
          }

          Object next = iterator.next();
          agv = (AgvTaskRequest) next;
        } while (!Intrinsics.areEqual(agv.getAgvhw(), event.data));

        String orderCode;
        // The iskuaceng sent comes from the matched task, which is also the task sent.
        if ((new UserPrefs()).isAgvZjjhFxhj()) {
          JqrZjjhPresenter presenter = this.getPresenter();
          Intrinsics.checkExpressionValueIsNotNull(agv, "agv");
          orderCode = this.code;
          String rwmb = this.getIntent().getStringExtra("rwmb");
          Intrinsics.checkExpressionValueIsNotNull(rwmb, "intent.getStringExtra(\"rwmb\")");
          entity = this.agvEntity;
          if (entity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
          }

          presenter.notifyFinishV2(agv, orderCode, "", rwmb, agv.getIskuaceng());
        } else {
          JqrZjjhPresenter presenter = this.getPresenter();
          Intrinsics.checkExpressionValueIsNotNull(agv, "agv");
          orderCode = this.code;
          String rwmb = this.getIntent().getStringExtra("rwmb");
          Intrinsics.checkExpressionValueIsNotNull(rwmb, "intent.getStringExtra(\"rwmb\")");
          AgvTaskRequest current = this.agvEntity;
          if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("agvEntity");
          }

          presenter.notifyFinish(agv, orderCode, "", rwmb, agv.getIskuaceng());
        }

        this.fragments.get(0).finishRefresh();
        this.agvTasks.remove(agv);
        ShelfDao helper = this.agvHelper;
        if (helper == null) {
          Intrinsics.throwUninitializedPropertyAccessException("agvHelper");
        }

        helper.deleteByAgvHw(agv.getAgvhw());
        // Refreshes the menu so the title shows the reduced count.
        this.invalidateOptionsMenu();
        return;
      }
    }

    if (event.type == EventMessage.TYPE_SETTING_CHANGED) {
      this.agvZjjhZdjh = (new UserPrefs()).isAgvZjjhZdjh();
      CountdownTimer timer = this.countdownTimer;
      if (timer != null) {
        timer.setPaused(!this.agvZjjhZdjh);
      }
    }

  }

  @Override
  public boolean onKeyUp(int keyCode, @NotNull KeyEvent event) {
    Intrinsics.checkParameterIsNotNull(event, "event");
    if (keyCode == 4) {
      this.confirmReturnShelf();
    }

    return false;
  }

  @Override
  public boolean onOptionsItemSelected(@NotNull MenuItem item) {
    Intrinsics.checkParameterIsNotNull(item, "item");
    int itemId = item.getItemId();
    if (itemId == R.id.right) {
      this.startActivityForResult(new Intent(this, ZjjhAgvActivity.class),
        101);
    } else if (itemId == android.R.id.home) {
      this.confirmReturnShelf();
    }

    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(@Nullable Menu menu) {
    MenuItem item;
    if (this.agvTasks.size() == 0) {
      if (menu != null) {
        item = menu.findItem(R.id.right);
        if (item != null) {
          item.setTitle("等待获取货架");
        }
      }
    } else if (menu != null) {
      item = menu.findItem(R.id.right);
      if (item != null) {
        item.setTitle("货架\u2000" + this.agvTasks.size() + "\u2000个");
      }
    }

    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  protected void onResume() {
    super.onResume();
    this.agvZjjhJg = (new UserPrefs()).getAgvZjjhJg();
    this.agvZjjhMax = (new UserPrefs()).getAgvZjjhMax();
    CountdownTimer timer = this.countdownTimer;
    if (timer != null) {
      timer.setThreshold(this.agvZjjhJg);
    }

  }

  @Override
  public void stopLoad() {
    CommonDialog.INSTANCE.dismiss();
    CountdownTimer timer = this.countdownTimer;
    if (timer != null) {
      timer.setElapsed(0);
    }

  }

  /**
   * Serves the fragments list to the pager; with its single fragment it shows one untitled page.
   */
  private final class AgvPagerAdapter extends FragmentPagerAdapter {
    public AgvPagerAdapter(@NotNull FragmentManager fm) {
      super(fm);
      Intrinsics.checkParameterIsNotNull(fm, "fm");
    }

    @Override
    public int getCount() {
      return ZjjhActivity.this.fragments.size();
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
      Object fragment = ZjjhActivity.this.fragments.get(position);
      Intrinsics.checkExpressionValueIsNotNull(fragment, "mList[position]");
      return (Fragment) fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return "";
    }
  }
}
