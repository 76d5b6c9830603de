/*
 * Drives a screen for moving searched goods to a different platform. A typed keyword goes to
 * PackingBoxPresenter.searchPackingBox, and the presenter answers through showPlatforms, which
 * fills the platforms list shown by YTAdapter and sets the current platform label. Pressing
 * btn_platform opens a reused EcpxEditDialog, whose submit sends the entered platform plus the
 * last search keyword to changeMonthPlatform. showSubmitResult then toasts the returned message
 * and clears the label, the dialog's input and the list, and closes the dialog. The presenter is
 * built on first use and bound to this activity as its LoadingListener.
 */
package com.zalrivik.task_ecpx.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.net.MObjHelper;
import com.zalrivik.basics.utils.FieldChecker;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_ecpx.R;
import com.zalrivik.task_ecpx.adapter.YTAdapter;
import com.zalrivik.task_ecpx.db.EcpxEditDialog;
import com.zalrivik.task_ecpx.entity.OrderItem;
import com.zalrivik.task_ecpx.presenter.PackingBoxPresenter;
import com.zalrivik.task_ecpx.ui.view.PlatformDialogCallback;
import com.zalrivik.task_ecpx.ui.view.PlatformView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调换月台
 */
public final class ExchangePlatformActivity extends BaseActivity implements View.OnClickListener, PlatformView {

    /**
     * Holds the presenter until the first getPresenter call; closeMvp detaches it.
     */
    private final Lazy presenterLazy;
    /**
     * Backing list handed to YTAdapter by reference, so it is cleared and refilled in place rather
     * than replaced.
     */
    private final ArrayList<OrderItem> platforms;
    /**
     * Created on the first btn_platform click and kept for later clicks.
     */
    private EcpxEditDialog platformDialog;
    /**
     * Last text taken from ed_search, sent with the platform on submit; empty until a search runs.
     */
    private String keyword;
    /**
     * EditText passed in by the dialog's onSubmit and cleared after a successful submit; null
     * until the first submit.
     */
    private EditText searchEditText;
    private YTAdapter platformAdapter;
    /**
     * Reads named values from JSON rows when building OrderItem entries.
     */
    private MObjHelper objHelper;
    // Views already looked up, keyed by id
    private HashMap<Integer, View> viewCache;

    public ExchangePlatformActivity() {
        // The factory runs only on the first getValue, so the presenter and its view binding exist
        // only after something asks for it.
        presenterLazy = LazyKt.lazy(new Function0<PackingBoxPresenter>() {
            @Override
            public PackingBoxPresenter invoke() {
                PackingBoxPresenter presenter = new PackingBoxPresenter();
                presenter.attachView(ExchangePlatformActivity.this);
                return presenter;
            }
        });
        platforms = new ArrayList<>();
        keyword = "";
        objHelper = new MObjHelper();
    }

    private final PackingBoxPresenter getPresenter() {
        return (PackingBoxPresenter) presenterLazy.getValue();
    }

    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A missing id stores null, so the next call looks it up again.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void initView() {
        setToolBar("调换月台");
        initScanButton();
        // The adapter reads from platforms, which showPlatforms changes before notifying it.
        platformAdapter = new YTAdapter(getSelf(), platforms);
        ((RecyclerView) _$_findCachedViewById(R.id.rv_platform)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) _$_findCachedViewById(R.id.rv_platform)).setNestedScrollingEnabled(false);
        ((RecyclerView) _$_findCachedViewById(R.id.rv_platform)).addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        ((RecyclerView) _$_findCachedViewById(R.id.rv_platform)).setAdapter(platformAdapter);

        ((Button) _$_findCachedViewById(R.id.btn_search)).setOnClickListener(this);
        ((Button) _$_findCachedViewById(R.id.btn_platform)).setOnClickListener(this);

        // The keyboard done action runs the same search as the btn_search button.
        InputUtils.setOnDoneListener((EditText) _$_findCachedViewById(R.id.ed_search), new InputUtils.ActionCallback() {
            @Override
            public void onAction() {
                search();
            }
        });
        ((Button) _$_findCachedViewById(R.id.btn_search)).setOnClickListener(this);
    }

    /**
     * keyword is updated after the empty check, so an empty field sends no search and keeps the
     * keyword that a later platform submit will send.
     */
    private void search() {
        String msg = ((EditText) _$_findCachedViewById(R.id.ed_search)).getText().toString();
        if (msg.length() == 0) {
            return;
        }
        keyword = msg;
        ((EditText) _$_findCachedViewById(R.id.ed_search)).setText("");
        getPresenter().searchPackingBox(keyword);
    }

    /**
     * Scan icon visibility follows UserPrefs.isScan; tapping the icon only shows a toast.
     */
    private void initScanButton() {
        boolean canScan = new UserPrefs().isScan();
        if (canScan) {
            ((ImageView) _$_findCachedViewById(R.id.iv_scan)).setVisibility(View.VISIBLE);
            ((ImageView) _$_findCachedViewById(R.id.iv_scan)).setOnClickListener(v -> {
                // duration left at its default
                ToastKt.showToast(ExchangePlatformActivity.this, "扫码");
            });
        } else {
            ((ImageView) _$_findCachedViewById(R.id.iv_scan)).setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_platform;
    }

    /**
     * Shows the shared CommonDialog loading indicator; stopLoad dismisses the same instance.
     */
    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(getSelf());
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    /**
     * Every presenter error is shown as a toast; requestCode is not used.
     */
    @Override
    public void error(int requestCode, String error_msg) {
        ToastKt.showToast(this, error_msg);
    }

    @Override
    public void closeMvp() {
        getPresenter().detachView();
    }

    /**
     * Round-trips the response through Gson to JSON text and reads it as an array of two arrays:
     * index 0 holds the platform row, index 1 the goods rows. Example:
     * [[{"yuetai":"A3"}],[{"spmch":"x","ph":"1","shl":"5","chd":"y"}]] sets the label to A3 and
     * shows one item.
     */
    @Override
    public void showPlatforms(Object any) {

        try {
            Gson gson = new Gson();
            JSONArray arrayAll = new JSONArray(gson.toJson(any));
            JSONArray arrayYT = arrayAll.getJSONArray(0);
            // An empty first array leaves the label unchanged, but the list is still rebuilt.
            if (arrayYT.length() > 0) {
                FieldChecker checker = new FieldChecker();
                // When checkField returns true for the yuetai key the method returns here, leaving
                // the list and status view as they were.
                if (checker.checkField(getSelf(), arrayYT.getJSONObject(0), "yuetai")){
                    return;
                }
                ((TextView) _$_findCachedViewById(R.id.tv_platform)).setText(arrayYT.getJSONObject(0).getString("yuetai"));
            }
            // Fewer than two top-level arrays throws JSONException, which the catch shows as the
            // msv_platform error state.
            JSONArray arrayData = arrayAll.getJSONArray(1);
            // Cleared only after the header is read, so an early return keeps the old rows.
            platforms.clear();
            for (int i = 0, size = arrayData.length(); i < size; i++) {
                JSONObject obj = arrayData.getJSONObject(i);
                OrderItem item = new OrderItem();
                item.setSpName(objHelper.getObjVar(obj, "spmch"));
                item.setPh(objHelper.getObjVar(obj, "ph"));
                item.setShl(objHelper.getObjVar(obj, "shl"));
                item.setChd(objHelper.getObjVar(obj, "chd"));
                platforms.add(item);
            }
            // Zero rows switches to the empty message instead of the content.
            if (platforms.size() > 0) {
                ((MultipleStatusView) _$_findCachedViewById(R.id.msv_platform)).showContent();
                if (platformAdapter != null) {
                    platformAdapter.notifyDataSetChanged();
                }
            } else {
                ((MultipleStatusView) _$_findCachedViewById(R.id.msv_platform)).showEmptyMessage("未搜索到相关信息");
            }
        } catch (JSONException e) {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv_platform)).showError("数据解析失败，原因：" + e);
        }
    }

    /**
     * Expects the message at [0][0].msg. On success it resets the screen for the next move; on
     * JSONException nothing is reset, a parse failure toast appears and the dialog stays open.
     */
    @Override
    public void showSubmitResult(Object any) {
        try {
            Gson gson = new Gson();
            JSONArray arrayData = new JSONArray(gson.toJson(any));
            String msg = arrayData.getJSONArray(0).getJSONObject(0).getString("msg");

            ToastKt.showToast(this, msg);

            ((TextView) _$_findCachedViewById(R.id.tv_platform)).setText("");
            // searchEditText is set only once the dialog has submitted, so it can still be null
            // here.
            if (searchEditText != null) {
                searchEditText.setText("");
            }

            platforms.clear();
            if (platformAdapter != null) {
                platformAdapter.notifyDataSetChanged();
            }
            if (platformDialog != null) {
                platformDialog.dismiss();
            }

        }catch (JSONException e){
            ToastKt.showToast(this, "数据解析失败，原因：" + e);
        }
    }

    @Override
    public void onClick(View v) {
        // Null views are ignored.
        if (v == null) {
            return;
        }
        int id = v.getId();
        final int btn_search = R.id.btn_search;

        if (id == btn_search) {
            search();
            return;
        }
        final int btn_platform = R.id.btn_platform;
        if (id == btn_platform) {
            // The dialog and its callback are built once; later clicks just show the same
            // instance.
            if (platformDialog == null) {
                platformDialog = new EcpxEditDialog(this);
                if (platformDialog != null) {
                    platformDialog.setCallback(new PlatformDialogCallback() {
                        @Override
                        public void onSubmit(EditText editText, String platform) {

                            // Kept so showSubmitResult can clear the dialog's input after a
                            // successful move.
                            ExchangePlatformActivity.this.searchEditText = editText;
                            // Sends the keyword from the latest search, not the text now in
                            // ed_search, which search() already emptied.
                            getPresenter().changeMonthPlatform(platform, keyword);
                        }

                        @Override
                        public void onCancel() {
                            // Cancel only hides the dialog; keyword and the list stay as they
                            // were.
                            if (platformDialog != null) {
                                platformDialog.dismiss();
                            }
                        }
                    });
                }
            }
            if (platformDialog != null) {
                platformDialog.show();
            }
        }
    }

}
