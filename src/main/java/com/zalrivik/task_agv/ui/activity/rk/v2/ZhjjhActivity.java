/*
 * Runs a screen that picks an AGV in another activity, dispatches a task for it through a lazily
 * created AgvTaskPresenter4, and later sends a return request for it. The presenter calls back
 * into onLoadedAt: type 1 sets the lift status, type 2 saves the created task to UserPrefs, and
 * type 3 clears what was saved. Because the active task is saved, initView can rebuild it after
 * the screen is reopened. The screen also has two tabs of fragments, and a search box posts its
 * text on EventBus, tagged with the id of the visible tab.
 */
package com.zalrivik.task_agv.ui.activity.rk.v2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.base.BaseFragment;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.DateUtils;
import com.zalrivik.basics.utils.EventMessage;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.NetworkUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.AgvTaskRequest;
import com.zalrivik.task_agv.presenter.AgvTaskPresenter4;
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler;
import com.zalrivik.task_agv.ui.fragment.v2.RkRwWcFragment;
import com.zalrivik.task_agv.ui.fragment.v2.RkRwWwcFragment;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.table.v1.SlidingTabLayout;
import com.zalrivik.ui.toast.ToastKt;
import com.zalrivik.ui.viewpager.APSTSViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZhjjhActivity extends BaseActivity implements
        View.OnClickListener, IndexedStatusHandler {
    /**
     * Index order must match tabIds and the fragments list: position 0 is the unfinished list and
     * position 1 the finished one.
     */
    private String[] tabTitles = {"未完成", "已完成"};
    /**
     * searchTasks picks an entry by the pager's current item, so this array must be as long as
     * tabTitles and in the same order.
     */
    private Integer[] tabIds = {EventMessage.SEARCH_UNFINISHED_TASK, EventMessage.SEARCH_FINISHED_TASK};
    /**
     * Filled in initView in tab order and read by TabPagerAdapter.getItem by position.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    /**
     * Stays null until an AGV is picked or a saved task is restored; onClick and
     * onOptionsItemSelected use null to mean there is nothing to send back.
     */
    private AgvTaskRequest taskInfo;
    private String docNumber = "";
    private String planDocNumber = "";
    /**
     * Empty means no dispatched AGV. btn_l opens the picker only when this is empty, and btn_h and
     * the back dialog need it to be non-empty; case 3 of onLoadedAt clears it.
     */
    private String sortingTableCode = "";
    private String sourceStorage = "";
    private String jwhCode = "";
    private String hwCode = "";
    private String agvHwCode = "";
    private String returnPodStrategy = "";
    /**
     * Passed to every dispatch call; it stays "0" until a type 1 result brings a value.
     */
    private String liftStatus = "0";
    /**
     * Set only when the back-arrow dialog is confirmed, so that the type 3 callback closes the
     * screen after the return finishes.
     */
    private boolean finishOnDone = false;
    /**
     * Raw map from view id to View, created on first lookup and emptied by
     * _$_clearFindViewByIdCache.
     */
    private HashMap cache;

    static final KProperty[] presenterProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ZhjjhActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_agv/presenter/AgvTaskPresenter4;"))
    };
    /**
     * The presenter is built on first access and not before; every later access returns the same
     * instance.
     */
    private final Lazy presenterLazy = LazyKt.lazy(new PresenterFactory());

    private AgvTaskPresenter4 getPresenter() {
        Lazy lazy = this.presenterLazy;
        KProperty kProperty = presenterProperties[0];
        return (AgvTaskPresenter4) lazy.getValue();
    }

    /**
     * Builds the presenter and attaches this activity as its LoadingListener, so loading, stopLoad
     * and error receive its progress and failures.
     */
    final class PresenterFactory extends Lambda<AgvTaskPresenter4> implements Function0<AgvTaskPresenter4> {
      PresenterFactory() {

          super(0);
      }

      @Override
      public final AgvTaskPresenter4 invoke() {
          AgvTaskPresenter4 presenter = new AgvTaskPresenter4();
          presenter.attachView(ZhjjhActivity.this);
          return presenter;
      }
  }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhjjh;
    }

    @Override
    public void initView() {
          setToolBar("整货入库");
          // Both numbers are rebuilt from the current date each time initView runs, and they are
          // passed to the picker and to every dispatch call.
          this.docNumber = "DJBH" + DateUtils.getCurrentDate();
          this.planDocNumber = "JHDJBH" + DateUtils.getCurrentDate();

        // restore the AGV task that was still running when the screen was left
        String hjw = new UserPrefs().getLoginString("agvsj_hjw");
        // A non-empty stored value means a type 2 result saved a task that no type 3 result has
        // cleared yet. In that case the request is rebuilt with its saved reqCode and taskCode, so
        // a return can still be sent.
        if(hjw.length()>0)
        {
            String jwh = new UserPrefs().getLoginString("agvsj_jwh");
            String hw = new UserPrefs().getLoginString("agvsj_hw");
            String agvHw = new UserPrefs().getLoginString("agvsj_agvhw");
            String podStrategy = new UserPrefs().getLoginString("agvsj_returnPodStrategy");
            sortingTableCode = new UserPrefs().getLoginString("agvsj_fjtbh");

            ((TextView) _$_findCachedViewById(R.id.tv_agv_jwh)).setText(jwh);
            String reqCode = new UserPrefs().getLoginString("agvsj_reqCode");
            String taskCode = new UserPrefs().getLoginString("agvsj_taskCode");
            this.taskInfo = new AgvTaskRequest(hjw,jwh, hw,agvHw,
                    reqCode, taskCode,podStrategy, false, 1.0F,"","");

        }
        // This is the first access to presenterLazy, so the presenter is created and attached
        // here.
        getPresenter().loadWholeStockLiftStatus();
        ((LinearLayout) _$_findCachedViewById(R.id.btn_l)).setOnClickListener(this);
        ((LinearLayout) _$_findCachedViewById(R.id.btn_h)).setOnClickListener(this);
        ((Button) _$_findCachedViewById(R.id.btn_search)).setOnClickListener(this);
        ((APSTSViewPager) _$_findCachedViewById(R.id.vp_sj)).setOffscreenPageLimit(tabTitles.length);
        ((APSTSViewPager) _$_findCachedViewById(R.id.vp_sj)).setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        ((SlidingTabLayout) _$_findCachedViewById(R.id.tl_sj)).setViewPager((APSTSViewPager) _$_findCachedViewById(R.id.vp_sj), tabTitles);
        ((APSTSViewPager) _$_findCachedViewById(R.id.vp_sj)).setCurrentItem(0);
        fragments.add(new RkRwWwcFragment());
        fragments.add(new RkRwWcFragment());

        // The keyboard done action searches without the empty-text check that btn_search applies.
        InputUtils.setOnDoneListener((EditText) _$_findCachedViewById(R.id.ed_search), new InputUtils.ActionCallback() {
            @Override
            public void onAction()
            {
                searchTasks();
            }
        });

        ((ImageView) _$_findCachedViewById(R.id.iv_scan)).setVisibility(new UserPrefs().isScan() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loading()
    {
        CommonDialog.INSTANCE.showLoading(this);
    }

    @Override
    public void stopLoad()
    {
       CommonDialog. INSTANCE.dismiss();
    }

    @Override
    public void error(int code, String error_msg)
    {
        // Shows the presenter's error text as a toast; onFailed does nothing.
        ToastKt.showToast(this, error_msg);
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which fails every check below and reaches the first early
        // return.
        Integer id = view != null ? view.getId() : null;
        if (id == null || id != R.id.btn_l) {
            if (id == null || id != R.id.btn_h) {
                if (id == null || id != R.id.btn_search) {
                    return;
                } else if (!(((EditText) _$_findCachedViewById(R.id.ed_search)).getText().toString().length() == 0)) {
                    searchTasks();
                    return;
                } else {
                    ToastKt.showToast(this, "不能空值搜索");
                    return;
                }

            } else if (this.taskInfo == null) {
                // btn_h sends the AGV back, which needs both a task and a sorting table code.
                ToastKt.showToast(this, "没有选择机器人");
                return;
            } else if (this.sortingTableCode.length() == 0) {
                ToastKt.showToast(this, "分拣台编号不能为空");
                return;
            } else {
                final class DispatchConfirmListener extends Lambda implements Function2 {
                    DispatchConfirmListener() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object o1, Object o2) {
                        invoke(((Number) o1).intValue(), (String) o2);
                        return Unit.INSTANCE;
                    }


                    public final void invoke(int act, String content) {
                        // Only action code 1 sends the return; any other code leaves the AGV where
                        // it is.
                        if (act == 1) {
                            // The isAgvZhrkFxhj setting chooses the Fxhj variant; both variants
                            // get the same arguments, taking the jwh from taskInfo.
                            if(new UserPrefs().isAgvZhrkFxhj())
                                getPresenter().resendAgvJwhTask(taskInfo, sortingTableCode, taskInfo.getJwh(), docNumber, "1", "空", "空", liftStatus);
                            else
                                getPresenter().requestAgvJwhTask(taskInfo, sortingTableCode, taskInfo.getJwh(), docNumber, "1", "空", "空", liftStatus);
                        }

                    }
                }

                CommonDialog.INSTANCE.showConfirmDialog(this, "派遣该机器人", "是否需要机器人马上执行任务", "取消", "执行", new DispatchConfirmListener());
            }
        } else if (NetworkUtils.isAvailable()) {
            // btn_l does nothing without a network. With one, it opens the picker (request 11)
            // only when no AGV is dispatched; otherwise a toast asks for the current AGV to be
            // sent back first.
            if (this.sortingTableCode.length() == 0) {
                startActivityForResult(new Intent(this, SelectZhSjjwhActivity.class)
                        .putExtra("djbh", this.docNumber).putExtra("jhdjbh", this.planDocNumber), 11);
            } else {
                ToastKt.showToast(this, "请先遣返当前AGV");
            }
        }

    }

    /**
     * Wraps the typed text and the id of the visible tab with EventMessage.create, hands it to post
     * on the default EventBus, and then clears the box. For example, with the second tab showing,
     * the id is SEARCH_FINISHED_TASK.
     */
    private final void searchTasks() {
        EventBus eventBus = EventBus.getDefault();
        String obj = ((EditText) _$_findCachedViewById(R.id.ed_search)).getText().toString();
        Integer[] numArr = this.tabIds;
        APSTSViewPager pager = (APSTSViewPager) _$_findCachedViewById(R.id.vp_sj);
        eventBus.post(EventMessage.create(obj, numArr[pager.getCurrentItem()]));
        ((EditText) _$_findCachedViewById(R.id.ed_search)).setText("");
    }

    public View _$_findCachedViewById(int i) {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
        View view = (View) this.cache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.cache.put(i, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache()
    {
        if (this.cache != null) {
            this.cache.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 11: AGV picked in SelectZhSjjwhActivity
        if (requestCode == 11 && data != null)
        {
            // resultCode is not checked: any non-null data from request 11 replaces the current
            // selection fields.
            sourceStorage = data.getStringExtra("hjw");
            jwhCode = data.getStringExtra("jwh");
            hwCode = data.getStringExtra("hw");
            agvHwCode = data.getStringExtra("agvhw");
            returnPodStrategy = data.getStringExtra("returnPodStrategy");
            String iskuaceng = data.getStringExtra("iskuaceng");

            ((TextView) _$_findCachedViewById(R.id.tv_agv_jwh)).setText(jwhCode);
            // A non-empty value here blocks btn_l from opening the picker again until a type 3
            // result clears it.
            sortingTableCode = data.getStringExtra("fjtbh");

            // reqCode and taskCode start empty; they are filled in by the type 2 result of the
            // dispatch below.
            this.taskInfo = new AgvTaskRequest(sourceStorage,jwhCode, hwCode,agvHwCode,
            "", "",returnPodStrategy, false, 1.0F,"",iskuaceng);
            // Announces the selected jwh on EventBus under JWH_SELECTED.
            EventBus.getDefault().post(EventMessage.create(jwhCode,EventMessage.JWH_SELECTED));

            // The task is dispatched as soon as the AGV is picked, using the same preference
            // switch as the return calls.
            if(new UserPrefs().isAgvZhrkFxhj())
                getPresenter().resendAgvLiftTask(taskInfo,sortingTableCode,docNumber,"1","空",iskuaceng,liftStatus);
            else
                getPresenter().requestAgvLiftTask(taskInfo,sortingTableCode,docNumber,"1","空",iskuaceng,liftStatus);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)  {
        // 16908332 is android.R.id.home, the toolbar's up arrow. Every menu item returns true,
        // handled or not.
        if (menuItem.getItemId() == 16908332)
        {
            // With no task or no sorting table code, nothing needs sending back, so the screen
            // closes at once.
            if (this.taskInfo == null) {
                finish();
            } else if(this.sortingTableCode.length() == 0)
            {
                finish();
            }
            else {
                // Confirming sends the AGV back and sets finishOnDone, so the screen closes only
                // when the type 3 result arrives. Cancelling keeps the screen open.
                final class ExitDispatchListener extends Lambda implements Function2 {
                    ExitDispatchListener() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object o1, Object o2) {
                        invoke(((Number) o1).intValue(), (String) o2);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(int act, String content) {
                        if (act == 1) {
                            finishOnDone = true;
                            if (new UserPrefs().isAgvZhrkFxhj())
                                getPresenter().resendAgvJwhTask(taskInfo, sortingTableCode, taskInfo.getJwh(), docNumber, "1", "空", "空", liftStatus);
                            else
                                getPresenter().requestAgvJwhTask(taskInfo, sortingTableCode, taskInfo.getJwh(), docNumber, "1", "空", "空", liftStatus);

                        }
                    }
                }

                CommonDialog.INSTANCE.showConfirmDialog(this, "派遣该机器人", "是否需要机器人马上执行任务", "取消", "执行", new ExitDispatchListener());
            }
            return true;
        }
       return true;

    }

    @Override
    public void onLoadedAt(int type, Object any) throws JSONException
    {
        // Type codes come from the presenter: 1 carries a list with liftStatus, 2 carries the
        // created task's codes, and 3 confirms the return.
        switch (type)
        {
            case 1:
                // Gson turns the result object into JSON text so that org.json can read it. An
                // empty list leaves liftStatus unchanged.
                JSONArray array = new JSONArray(new Gson().toJson(any));
                if(array.length()>0)
                {
                    JSONObject first = array.getJSONObject(0);
                    // optString gives "" when the key is absent, so the status can become empty
                    // rather than "0".
                    this.liftStatus = first.optString("liftStatus");
                }
                break;
            case 2: JSONObject obj = new JSONObject(new Gson().toJson(any));
                // Relies on taskInfo having been set by onActivityResult before requestAgvLiftTask
                // produced this result.
                this.taskInfo.setReqCode(obj.optString("reqCode"));
                this.taskInfo.setTaskCode(obj.optString("taskCode"));
                // Saves the whole selection under the agvsj_ keys; initView reads these keys to
                // restore the task.
                new UserPrefs().saveLoginString("agvsj_hjw",sourceStorage);
                new UserPrefs().saveLoginString("agvsj_jwh",jwhCode);
                new UserPrefs().saveLoginString("agvsj_hw",hwCode);
                new UserPrefs().saveLoginString("agvsj_agvhw",agvHwCode);
                new UserPrefs().saveLoginString("agvsj_reqCode",taskInfo.getReqCode());
                new UserPrefs().saveLoginString("agvsj_taskCode",taskInfo.getTaskCode());
                new UserPrefs().saveLoginString("agvsj_returnPodStrategy",returnPodStrategy);
                new UserPrefs().saveLoginString("agvsj_fjtbh",sortingTableCode);
                break;
            // Clears the saved selection, so a later initView restores nothing.
            case 3: ToastKt.showToast(this, "已返回");
                new UserPrefs().saveLoginString("agvsj_hjw","");
                new UserPrefs().saveLoginString("agvsj_jwh","");
                new UserPrefs().saveLoginString("agvsj_hw","");
                new UserPrefs().saveLoginString("agvsj_agvhw","");
                new UserPrefs().saveLoginString("agvsj_returnPodStrategy","");
                new UserPrefs().saveLoginString("agvsj_fjtbh","");
                // With the code emptied, btn_l can open the picker again, and the back arrow
                // closes the screen without asking.
                sortingTableCode = "";
                ((TextView) _$_findCachedViewById(R.id.tv_agv_jwh)).setText("");
                if(finishOnDone)
                finish();
            break;
        }

    }

    @Override
    public void onFailed(int type, String error) {
    }

    @Override
    public void closeMvp() {
        // Detaches this activity from the presenter so that no more callbacks reach it.
        getPresenter().detachView();
    }

    /**
     * Page count comes from tabTitles, and pages come from fragments, so the two must have the
     * same length.
     */
    private final class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
          super(fm);
      }

      @Override
      public int getCount() {
          return tabTitles.length;
      }

      @Override
      public Fragment getItem(int position) {
          Object obj = fragments.get(position);
          return (Fragment) obj;
      }

      @Override
      public CharSequence getPageTitle(int position) {
          return tabTitles[position];
      }
  }


}
