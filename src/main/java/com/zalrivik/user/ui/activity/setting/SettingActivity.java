/*
 * Builds the settings screen: a grouped list of switches read from UserPrefs, plus four text
 * links. initView wires the links to onClick, fills settingGroups through buildSettingList and
 * hands the list to SettingAdapter. A tap on a group goes through the Object bridge to the typed
 * invoke, which opens SettingTwoActivity with that group's entries. onRestart re-reads every state
 * by fixed group and entry index. The back link asks for confirmation and then has the lazily
 * created UserPresenter unbind the device. The presenter reports back through the ResultHandler
 * callbacks loading, stopLoad, onComplete and error.
 */
package com.zalrivik.user.ui.activity.setting;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrivik.basics.ActivityManager;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.PermissionHelper;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.user.R;
import com.zalrivik.user.adapter.SettingAdapter;
import com.zalrivik.user.model.SettingItem;
import com.zalrivik.user.presenter.UserPresenter;
import com.zalrivik.user.ui.callback.ResultHandler;
import com.zalrivik.user.ui.activity.LoginActivity;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class SettingActivity extends BaseActivity implements Function3, View.OnClickListener, ResultHandler {
    /**
     * Built on the first getPresenter call. It is attached to this activity at that moment, so
     * this activity receives its ResultHandler callbacks.
     */
    private final Lazy<UserPresenter> presenter = LazyKt.lazy(new Function0<UserPresenter>() {
        @Override
        public UserPresenter invoke() {
            UserPresenter userPresenter = new UserPresenter();
            userPresenter.attachView(SettingActivity.this);
            return userPresenter;
        }
    });
    /**
     * The order of the groups and of their entries is fixed by buildSettingList, and onRestart
     * depends on it through hard-coded indexes.
     */
    private final ArrayList<SettingItem> settingGroups = new ArrayList<>();
    /**
     * Scratch list. It is reassigned for each group so that no two groups are given the same list
     * object.
     */
    private ArrayList<SettingItem> settingList = new ArrayList<>();
    private SettingAdapter settingAdapter;
    private HashMap _$_findViewCache;

    @Override
    public void closeMvp() {
        // If no unbind was ever requested, this getPresenter call first creates and attaches the
        // presenter and then detaches it.
        getPresenter().detachView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setToolBar("设置");

        ((TextView) _$_findCachedViewById(R.id.tv_back)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tv_text_size)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tv_cache_help)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tv_release_djbh)).setOnClickListener(this);

        // Must run before the adapter is created, because the adapter is given settingGroups
        // itself.
        buildSettingList();
        settingAdapter = new SettingAdapter(this, settingGroups);
        settingAdapter.setItemListener(this);

        ((RecyclerView) _$_findCachedViewById(R.id.rv_setting)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) _$_findCachedViewById(R.id.rv_setting)).addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        ((RecyclerView) _$_findCachedViewById(R.id.rv_setting)).setAdapter(settingAdapter);
    }

    /**
     * Appends seven groups, each a SettingItem made of a title and a child list, to settingGroups
     * without clearing it first, so it must run only once per instance. Each group and its entries
     * take fixed positions, for example group 1, entry 2 for the crash-log entry.
     */
    private void buildSettingList() {
        settingList = new ArrayList<>();
        settingList.add(new SettingItem("单单拣货-完成状态显示", 32, new UserPrefs().isShowPickingTaskState()));
        settingList.add(new SettingItem("多单拣货-架位号校验", 41, new UserPrefs().isCheckDdjhJwh()));
        settingList.add(new SettingItem("新多单拣货-架位号校验", 48, new UserPrefs().isCheckXddjhJwh()));
        settingList.add(new SettingItem("新多单拣货-第二版UI", 49, new UserPrefs().isXddjhV2Ui()));
        settingGroups.add(new SettingItem("拣货", settingList));

        settingList = new ArrayList<>();
        settingList.add(new SettingItem("摄像头扫码", 33, new UserPrefs().isScan()));
        settingList.add(new SettingItem("拆分过程版", 34, new UserPrefs().isSpliteSql()));
        // The state of this entry is whether both storage permissions are currently granted, not a
        // stored preference.
        settingList.add(new SettingItem("收集闪退日志", 36, new PermissionHelper().hasPermissions(getSelf(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        settingList.add(new SettingItem("域名设置/IP设置", 37, new UserPrefs().isUseIp()));
        settingGroups.add(new SettingItem("管理员设置", settingList));

        settingList = new ArrayList<>();
        settingList.add(new SettingItem("输入数量/输入件数", 38, new UserPrefs().isSpliteHwJs()));
        settingList.add(new SettingItem("绑定监管码", 52, new UserPrefs().isSpliteHwJsBindJgm()));
        settingGroups.add(new SettingItem("拆分货位", settingList));

        settingList = new ArrayList<>();
        settingList.add(new SettingItem("列表模式/表格模式", 39, new UserPrefs().isZdybbListTable()));
        // The only entry built with SettingItem.CLICK instead of a boolean state. onRestart does
        // not refresh it.
        settingList.add(new SettingItem("子报表入口调整", 50, SettingItem.CLICK));
        settingGroups.add(new SettingItem("自定义报表", settingList));

        settingList = new ArrayList<>();
        settingList.add(new SettingItem("关闭/开启默认调入架位号", 40, new UserPrefs().isBhsjInputJwh()));
        settingGroups.add(new SettingItem("补货上架", settingList));

        settingList = new ArrayList<>();
        settingList.add(new SettingItem("整货入库_AGV放下货架", 51, new UserPrefs().isAgvZhrkFxhj()));
        settingList.add(new SettingItem("机器人上架_修改数量", 55, new UserPrefs().isAgvJqrsjXgsl()));
        settingList.add(new SettingItem("补货上架/入库上架_校验架位号", 56, new UserPrefs().isAgvJqrsjJyjwh()));
        settingGroups.add(new SettingItem("AGV", settingList));

        settingList = new ArrayList<>();
        // Both values are stored as ints and are shown as on only when they equal exactly 1. A
        // value of 0, 2 or any other number shows as off.
        settingList.add(new SettingItem("周转箱_绑定线路", 53, new UserPrefs().getOtherZzxBindLine() == 1));
        settingList.add(new SettingItem("单据更新_输入打印份数", 54, new UserPrefs().getOtherDjgxInputNum() == 1));
        settingGroups.add(new SettingItem("其他设置", settingList));
    }

    /**
     * Group and position are ignored. The group's title and child list go in as flat extras
     * "title" and "list". The Serializable cast throws unless getList returns a serializable list
     * type.
     */
    public void invoke(SettingItem obj, int group, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", obj.getName());
        bundle.putSerializable("list", (Serializable) obj.getList());

        startActivity(new Intent(this, SettingTwoActivity.class).putExtras(bundle));
    }

    // Item click callback from the adapter, forwarded to the typed handler
    @Override
    public Object invoke(Object obj, Object group, Object position) {
        invoke((SettingItem) obj, ((Number) group).intValue(), ((Number) position).intValue());
        return Unit.INSTANCE;
    }

    @Override
    public void onClick(View v) {
        // Guards the click handler against a null view. Ids that match none of the four links
        // below fall through and do nothing.
        if (v == null) {
            return;
        }
        Intent intent;
        int id = v.getId();
        int targetId = R.id.tv_text_size;
        if (id == targetId) {
            intent = new Intent(this, TextSizeSettingActivity.class);
            startActivity(intent);
        } else {
            targetId = R.id.tv_cache_help;
            if (id == targetId) {
                intent = new Intent(this, CacheHelpActivity.class);
                startActivity(intent);
            } else {
                targetId = R.id.tv_release_djbh;
                if (id == targetId) {
                    intent = new Intent(this, ReleaseDjbhActivity.class);
                    startActivity(intent);
                } else {
                    targetId = R.id.tv_back;
                    if (id == targetId) {
                        Function2<Integer, String, Unit> callback = new Function2<Integer, String, Unit>() {
                            @Override
                            public Unit invoke(Integer which, String text) {
                                // Only a which value of 1 starts the unbind. Any other value
                                // returns without doing anything.
                                if (which == 1) {
                                    // The user id is read from UserPrefs at the moment of
                                    // confirmation, not when the dialog opens.
                                    SettingActivity.this.getPresenter().unbindDevice(new UserPrefs().getUserId());
                                }
                                return Unit.INSTANCE;
                            }
                        };
                        CommonDialog.Companion.showConfirmDialog(this, "提示",
                                "退出账号并解绑设备",
                                "取消", "确定", callback);
                    }
                }
            }
        }
    }

    private UserPresenter getPresenter() {
        Lazy lazy = this.presenter;
        // Calling getValue triggers the lazy initializer once. Later calls return the same
        // attached presenter.
        return (UserPresenter) lazy.getValue();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs whenever the activity comes back from being stopped. The indexes must match the
        // order in buildSettingList. For example, index 0 and entry 3 is the fourth picking
        // switch, so adding or reordering an entry there needs the same change here.
        settingGroups.get(0).getList().get(0).setSelect(new UserPrefs().isShowPickingTaskState());
        settingGroups.get(0).getList().get(1).setSelect(new UserPrefs().isCheckDdjhJwh());
        settingGroups.get(0).getList().get(2).setSelect(new UserPrefs().isCheckXddjhJwh());
        settingGroups.get(0).getList().get(3).setSelect(new UserPrefs().isXddjhV2Ui());
        settingGroups.get(1).getList().get(0).setSelect(new UserPrefs().isScan());
        settingGroups.get(1).getList().get(1).setSelect(new UserPrefs().isSpliteSql());
        // Checks the permission again, so the crash-log entry follows permissions that were
        // granted or revoked while the activity was away.
        settingGroups.get(1).getList().get(2).setSelect(new PermissionHelper().hasPermissions(getSelf(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        settingGroups.get(1).getList().get(3).setSelect(new UserPrefs().isUseIp());
        settingGroups.get(2).getList().get(0).setSelect(new UserPrefs().isSpliteHwJs());
        settingGroups.get(2).getList().get(1).setSelect(new UserPrefs().isSpliteHwJsBindJgm());
        settingGroups.get(3).getList().get(0).setSelect(new UserPrefs().isZdybbListTable());
        settingGroups.get(4).getList().get(0).setSelect(new UserPrefs().isBhsjInputJwh());
        settingGroups.get(5).getList().get(0).setSelect(new UserPrefs().isAgvZhrkFxhj());
        settingGroups.get(5).getList().get(1).setSelect(new UserPrefs().isAgvJqrsjXgsl());
        settingGroups.get(5).getList().get(2).setSelect(new UserPrefs().isAgvJqrsjJyjwh());
        settingGroups.get(6).getList().get(0).setSelect(new UserPrefs().getOtherZzxBindLine() == 1);
        settingGroups.get(6).getList().get(1).setSelect(new UserPrefs().getOtherDjgxInputNum() == 1);
    }

    @Override
    public void loading() {
        // Shows the shared loading dialog. stopLoad dismisses it.
        CommonDialog.Companion.showLoading(this);
    }

    @Override
    public void stopLoad() {
        // The login screen is started before ActivityManager.finishAll, so the request for the new
        // screen is made before the existing activities are closed.
        CommonDialog.Companion.dismiss();
        startActivity(new Intent(this, LoginActivity.class));
        ActivityManager.finishAll();
    }

    @Override
    public void onComplete(Object any) {
        ToastKt.showToast(this, "已退出登录");
    }

    @Override
    public void error(int errorCode, String error_msg) {
        // Even on failure the message reports the user as logged out and states only that
        // unbinding failed.
        ToastKt.showToast(this, "已退出登录，但解绑失败，请联系管理员解绑！");
    }

    public View _$_findCachedViewById(int i) {
        // Same lazy cache as in the other activity. A null from findViewById is stored, but it is
        // looked up again on the next call.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        // Clearing the map makes the next _$_findCachedViewById call query the view hierarchy
        // again for every id.
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
}
