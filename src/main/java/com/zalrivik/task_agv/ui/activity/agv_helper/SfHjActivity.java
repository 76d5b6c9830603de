/*
 * Releases a shelf position the user has typed or scanned. Input from the ed_search field's done
 * action, the search button or a scan result is copied into tv_jwh by showSearchInput, which also
 * clears the field and reveals the content view. Tapping tv_sure sends the tv_jwh text to the
 * presenter's releaseShelf. onLoadedAt then toasts the returned msg and resets the status view to
 * its scan prompt, while error only toasts.
 */
package com.zalrivik.task_agv.ui.activity.agv_helper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pdazxing.ScanLauncher;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.presenter.AgvTaskPresenter2;
import com.zalrivik.task_agv.ui.callback.IndexedJsonHandler;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 扫描后释放货架
 */
public final class SfHjActivity extends BaseActivity implements IndexedJsonHandler, View.OnClickListener {

    /**
     * Built on the first getPresenter call and attached to this activity then; calling closeMvp
     * before any use creates one only to detach it.
     */
    private final Lazy<AgvTaskPresenter2> presenter$delegate = LazyKt.lazy(new Function0<AgvTaskPresenter2>() {
        @Override
        public final AgvTaskPresenter2 invoke() {
            AgvTaskPresenter2 presenter = new AgvTaskPresenter2();
            presenter.attachView(SfHjActivity.this);
            return presenter;
        }
    });
    private HashMap cachedViews;

    private final AgvTaskPresenter2 getPresenter() {
        Lazy lazy = this.presenter$delegate;
        KProperty kProperty = presenterProperties[0];
        return (AgvTaskPresenter2) lazy.getValue();
    }

    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    public View _$_findCachedViewById(int i) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        // A null lookup is stored as null, so that id is searched again on the next call.
        View view = (View) this.cachedViews.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.cachedViews.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onLoadedAt(int i, Object obj) throws JSONException {
        Intrinsics.checkParameterIsNotNull(obj, "any");
        ((MultipleStatusView) _$_findCachedViewById(R.id.msv_jwh)).showEmptyMessage("请扫描货位");
        // Expects an array whose first element is an array with at least one object, e.g.
        // [[{"msg":"ok"}]] toasts "ok"; a missing msg key gives an empty toast.
        String msg = new JSONArray(new Gson().toJson(obj)).optJSONArray(0).getJSONObject(0).optString("msg");
        Intrinsics.checkExpressionValueIsNotNull(msg, "obj.optString(\"msg\")");
        ToastKt.showToast(this, msg);
    }

    static final KProperty[] presenterProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SfHjActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_agv/presenter/AgvTaskPresenter2;"))};

    @Override
    public void closeMvp() {
        getPresenter().detachView();
    }

    @Override
    public void error(int code, String errorMsg) {
        Intrinsics.checkParameterIsNotNull(errorMsg, "error_msg");
        // Unlike onLoadedAt, leaves the status view and tv_jwh as they were, so the same shelf can
        // be submitted again.
        ToastKt.showToast(this, errorMsg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sf_hj;
    }

    @Override
    public void initView() {
        setToolBar("AGV释放货架");
        ((TextView) _$_findCachedViewById(R.id.tv_sure)).setOnClickListener(this);
        ((Button) _$_findCachedViewById(R.id.btn_search)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.iv_scan)).setOnClickListener(this);
        ((MultipleStatusView) _$_findCachedViewById(R.id.msv_jwh)).showEmptyMessage("请扫描货位");
        // The keyboard's done action on ed_search commits its text the same way the search button
        // does.
        InputUtils.setOnDoneListener((EditText) _$_findCachedViewById(R.id.ed_search), new InputUtils.ActionCallback() {
            @Override
            public final void onAction() {
                showSearchInput();
            }
        });
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.iv_scan);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "iv_scan");
        // 0 and 8 are View.VISIBLE and View.GONE, so the scan icon is hidden entirely unless
        // UserPrefs reports scanning enabled.
        imageView.setVisibility(new UserPrefs().isScan() ? 0 : 8);
    }

    /**
     * Moves the typed code into tv_jwh, the value tv_sure later submits, and empties ed_search; an
     * empty field still overwrites tv_jwh with an empty string.
     */
    private final void showSearchInput() {
        ((MultipleStatusView) _$_findCachedViewById(R.id.msv_jwh)).showContent();
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_jwh);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_jwh");
        EditText editText = (EditText) _$_findCachedViewById(R.id.ed_search);
        Intrinsics.checkExpressionValueIsNotNull(editText, "ed_search");
        textView.setText(editText.getText().toString());
        ((EditText) _$_findCachedViewById(R.id.ed_search)).setText("");
    }

    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(this);
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 110 with a non-null Intent is handled; the "result" extra is placed in
        // ed_search and then committed through showSearchInput like typed input.
        if (ScanLauncher.REQUEST_CODE == requestCode && intent != null) {
            String result = intent.getStringExtra("result");
            ((EditText) _$_findCachedViewById(R.id.ed_search)).setText(result);
            showSearchInput();
        }
    }

    @Override
    public void onClick(View view) {
        String text;
        // num stays null for a null view, which matches none of the ids below, so such a click
        // does nothing.
        Integer num = null;
        if (view != null) {
            num = Integer.valueOf(view.getId());
        }
        if (num != null && num.intValue() == R.id.tv_sure) {
            TextView tvJwh = (TextView) _$_findCachedViewById(R.id.tv_jwh);
            Intrinsics.checkExpressionValueIsNotNull(tvJwh, "tv_jwh");
            text = tvJwh.getText().toString();
            // Empty text means nothing has been committed yet, so the user is told to scan first
            // and no request is sent.
            if (text.length() > 0) {
                getPresenter().releaseShelf(text);
                return;
            }
            ToastKt.showToast(this, "先扫描架位");
        } else if (num == null || num.intValue() != R.id.btn_search) {
            if (num != null && num.intValue() == R.id.iv_scan) {
                ScanLauncher.start(this);
            }
        } else {
            showSearchInput();
        }
    }
}
