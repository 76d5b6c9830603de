/*
 * Shows the signed-in user's electronic-tag picking screen: it refreshes the current task text on
 * a countdown, takes typed or scanned input to request a new bill, and opens the basket, detail or
 * search screens. A lazily created TagPresenter is attached to this activity as its view, and its
 * replies arrive through the view callbacks as objects that Gson turns into a JSON array of
 * arrays. State shared across calls sits in UserPrefs: the saved jhdjbh number, the Sqrw flag that
 * decides whether a new bill may be assigned, and the pending bill. initView must create
 * timerUtils before startTimer runs.
 */
package com.zalrivik.task_dzbq.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.Callback;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.CountdownTimer;
import com.zalrivik.task_dzbq.R;
import com.zalrivik.task_dzbq.presenter.TagPresenter;
import com.zalrivik.task_dzbq.ui.view.ScrollDetailsView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScrollingActivity extends BaseActivity
        implements TextWatcher, View.OnClickListener, ScrollDetailsView {
    /**
     * Mirrors the edScroll text through onTextChanged, so requestNewBill sends "" when nothing was
     * typed.
     */
    private String inputText = "";
    /**
     * Created in initView; startTimer and the refresh click throw if it is still null.
     */
    private CountdownTimer timerUtils;
    /** 刷新间隔 */
    private int timeoutSeconds;

    /**
     * Only onTextChanged is used from the TextWatcher contract.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(getSelf());
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    /**
     * Reads the first object of the first inner array when the outer array has one or two entries;
     * any other length shows a toast and leaves rwObj null.
     */
    @Override
    public void onStart(Object any) throws JSONException {
        JSONArray array = new JSONArray(new Gson().toJson(any));
        JSONObject rwObj = null;
        if (array.length() == 1) {
            JSONArray rwArray = array.getJSONArray(0);
            if (rwArray.length() > 0) {
                rwObj = rwArray.getJSONObject(0);
            }
        } else if (array.length() == 2) {
            JSONArray rwArray = array.getJSONArray(0);
            if (rwArray.length() > 0) {
                rwObj = rwArray.getJSONObject(0);
            }
        } else {
            ToastKt.showToast(this, "错误：未获取到jhdjbh");
        }
        // An unexpected outer length or an empty first inner array reaches this point with no
        // object and ends the handling here.
        if (rwObj == null) {
            return;
        }
        if (rwObj.has("error")) {
            //错误信息
            CommonDialog.showConfirmDialog$default(CommonDialog.INSTANCE,
                    getSelf(),
                    "错误信息",
                    rwObj.getString("error"),
                    null,
                    null,
                    JhdjbhErrorCallback.INSTANCE,
                    24,
                    null);
        } else {
            //编号信息
            String djbh = rwObj.optString("jhdjbh");
            // Saved before the length check, so an empty number clears the stored one and the next
            // iv_djbh click calls loadTagTasks instead of opening the basket screen.
            new UserPrefs().setDzbqDjbh(djbh);
            if (djbh.length() > 0) {
                startActivity(new Intent(this, SweepingBasketActivity.class).putExtra("djbh", djbh));
            } else {
                ToastKt.showToast(this, "未索取到任务单据编号");
            }
        }
    }

    /**
     * When the first object carries "model", it only sets visibility and error and msg are read
     * from the first object of the second inner array; otherwise they are read from the first
     * object itself.
     */
    @Override
    public void onSuccess(Object any) throws JSONException {
        JSONArray array = new JSONArray(new Gson().toJson(any));
        // Only the label used in the null check message below.
        String order = "object0";
        JSONObject reply = array.getJSONArray(0).getJSONObject(0);
        if (reply.has("model")) {
            // A model equal to the fixed text hides the scan field and shows iv_djbh; any other
            // model does the reverse.
            boolean first = Intrinsics.areEqual(reply.getString("model"), "先拣后扫");
            EditText edScroll = (EditText) _$_findCachedViewById(R.id.edScroll);
            Intrinsics.checkExpressionValueIsNotNull(edScroll, "edScroll");
            edScroll.setVisibility(first ? View.GONE : View.VISIBLE);
            ImageView iv_djbh = (ImageView) _$_findCachedViewById(R.id.iv_djbh);
            Intrinsics.checkExpressionValueIsNotNull(iv_djbh, "iv_djbh");
            iv_djbh.setVisibility(first ? View.VISIBLE : View.GONE);
            reply = array.getJSONArray(1).getJSONObject(0);
            order = "array.getJSONArray(1).getJSONObject(0)";
        }

        Intrinsics.checkExpressionValueIsNotNull(reply, order);
        // getString throws JSONException when "error" is absent, so the reply must always carry
        // it, even when empty.
        String error = reply.getString("error");
        Intrinsics.checkExpressionValueIsNotNull(error, "error");
        if (error.length() == 0) {
            String msg = reply.getString("msg");
            TextView teMain = (TextView) _$_findCachedViewById(R.id.teMain);
            Intrinsics.checkExpressionValueIsNotNull(teMain, "teMain");
            Intrinsics.checkExpressionValueIsNotNull(msg, "msg");
            String value;
            // An empty msg shows R.string.zwrw; otherwise carriage returns become newlines, so
            // "a\rb" shows as two lines.
            if (msg.length() == 0) {
                value = getResources().getString(R.string.zwrw);
            } else {
                value = StringsKt.replace(msg, "\r", "\n", false);
            }
            teMain.setText(value);
        } else {
            CommonDialog.showConfirmDialog$default(CommonDialog.INSTANCE, getSelf(), "错误信息",
                    error, null, null, OrderInfoErrorCallback.INSTANCE, 24, null);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        inputText = String.valueOf(charSequence);
    }

    /**
     * "Column1" is read after "error", so it wins when both keys are present.
     */
    @Override
    public void onCancel(Object any) throws JSONException {
        JSONObject xxObj = new JSONArray(new Gson().toJson(any)).getJSONArray(0).getJSONObject(0);
        String error = "";
        if (xxObj.has("error")) {
            error = xxObj.getString("error");
        }
        if (xxObj.has("Column1")) {
            error = xxObj.getString("Column1");
        }

        if (error.length() == 0) {
            String msg = xxObj.getString("msg");
            String djbh = xxObj.getString("djbh");
            // An empty djbh sets Sqrw to true, so the next requestNewBill assigns directly instead
            // of asking to submit.
            if (djbh.length() == 0) {
                new UserPrefs().setSqrw(true);
                CommonDialog.showConfirmDialog$default(CommonDialog.INSTANCE,
                        getSelf(),
                        "错误信息",
                        "无 单据编号",
                        null,
                        null,
                        BillNumberMissingCallback.INSTANCE,
                        24,
                        null);
            } else {
                // Sqrw false plus the stored bill makes requestNewBill ask for submission before
                // any new assignment.
                new UserPrefs().setSqrw(false);
                new UserPrefs().setDzBqJh(djbh, msg);
                startActivity(new Intent(getSelf(), ScrollDetailsActivity.class).putExtra("msg", msg).putExtra("djbh", djbh));
            }
        } else {
            CommonDialog.showConfirmDialog$default(CommonDialog.INSTANCE,
                    getSelf(),
                    "错误信息",
                    error,
                    null,
                    null,
                    ErrorMessageCallback.INSTANCE,
                    24,
                    null);
        }

    }

    @Override
    public void onResult(Object any) throws JSONException {
        JSONObject xxObj = new JSONArray(new Gson().toJson(any)).getJSONArray(0).getJSONObject(0);
        String error = xxObj.getString("error");
        if (error.length() == 0) {
            String msg = xxObj.getString("msg");
            // Setting Sqrw to true lets the next requestNewBill call assignTag again.
            new UserPrefs().setSqrw(true);
            ToastKt.showToast(this, msg);
        } else {
            CommonDialog.showConfirmDialog$default(CommonDialog.INSTANCE,
                    getSelf(),
                    "错误信息",
                    error,
                    null,
                    null,
                    ErrorDialogCallback.INSTANCE,
                    24,
                    null);
        }
    }

    /**
     * Shows the presenter's error_msg with a callback that ignores the button pressed.
     */
    @Override
    public void error(int code, String error_msg) {
        CommonDialog.showConfirmDialog$default(CommonDialog.INSTANCE,
                this,
                "提示",
                error_msg,
                null,
                null,
                ErrorNoOpCallback.INSTANCE,
                24,
                null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scrolling;
    }

    @Override
    public void initView() {
        setToolBar("电子标签拣货");
        TextView tv_dzbq_title = (TextView) _$_findCachedViewById(R.id.tv_dzbq_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_dzbq_title, "tv_dzbq_title");
        tv_dzbq_title.setText(new UserPrefs().getUserName());
        ImageView iv_refresh = (ImageView) _$_findCachedViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(this);
        ImageView iv_djbh = (ImageView) _$_findCachedViewById(R.id.iv_djbh);
        iv_djbh.setOnClickListener(this);
        TextView tv_basket = (TextView) _$_findCachedViewById(R.id.tv_basket);
        tv_basket.setOnClickListener(this);
        // Must come before startTimer, which dereferences timerUtils.
        timerUtils = new CountdownTimer();
        startTimer();
        ((EditText) _$_findCachedViewById(R.id.edScroll)).addTextChangedListener(this);
        EditText edScroll = (EditText) _$_findCachedViewById(R.id.edScroll);
        Intrinsics.checkExpressionValueIsNotNull(edScroll, "edScroll");
        // When the field loses focus it takes focus back, so scanned input keeps landing in
        // edScroll.
        edScroll.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText edScroll1 = (EditText) _$_findCachedViewById(R.id.edScroll);
                Intrinsics.checkExpressionValueIsNotNull(
                        edScroll1,
                        "edScroll");
                edScroll1.setFocusable(true);
                ((EditText) _$_findCachedViewById(R.id.edScroll)).requestFocus();
            }
        });
        // The keyboard's done action is what submits the input.
        InputUtils.setOnDoneListener(edScroll, () -> {
            requestNewBill();
        });
    }

    @Override
    public void closeMvp() {
        timerUtils.stop();
        getPresenter().detachView();
    }

    /**
     * tv_basket opens the search screen, iv_refresh restarts the countdown from zero and refreshes
     * at once, and iv_djbh opens the basket screen with the saved number or loads tasks when none
     * is saved; a null view or any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        Integer id = view != null ? view.getId() : null;
        if (id == null || id != R.id.tv_basket) {
            if (id != null && id == R.id.iv_refresh) {
                CountdownTimer countdownTimer = this.timerUtils;
                if (countdownTimer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("timerUtils");
                }
                // Resetting the elapsed time keeps the timed refresh from firing right after a
                // manual one.
                countdownTimer.setElapsed(0);
                getPresenter().refreshTagInfo(true);
                return;
            }
            if (id == null || id != R.id.iv_djbh) {
                return;
            }

            String djbh = new UserPrefs().getDzbqDjbh();
            if (djbh.length() == 0) {
                getPresenter().loadTagTasks();
                return;
            }

            startActivity(new Intent(this, SweepingBasketActivity.class).putExtra("djbh", djbh));
        } else {
            startActivity(new Intent(this, SearchOrderActivity.class));
        }
    }

    /**
     * Any parse failure of the stored refresh setting, such as a non-number, falls back to 60
     * seconds; a stored "30" gives 30.
     */
    private void startTimer() {
        try {
            timeoutSeconds = Integer.parseInt(new UserPrefs().getRefresh());
        } catch (Exception ex) {
            timeoutSeconds = 60;
        }

        // The first refresh runs at once with true; the countdown's refreshes pass false.
        getPresenter().refreshTagInfo(true);

        CountdownTimer countdownTimer = this.timerUtils;
        if (countdownTimer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timerUtils");
        }
        countdownTimer.start(timeoutSeconds, new Callback() {
            @Override
            public void onDone() {
                getPresenter().refreshTagInfo(false);
            }
        });
    }

    /**
     * Built on the first getPresenter call and attached to this activity before it is returned.
     */
    private final Lazy presenter$delegate = LazyKt.lazy(new Function0() {
        @Override
        public final TagPresenter invoke() {
            TagPresenter presenter = new TagPresenter();
            presenter.attachView(ScrollingActivity.this);
            return presenter;
        }
    });

    private TagPresenter getPresenter() {
        return (TagPresenter) presenter$delegate.getValue();
    }

    public void _$_clearFindViewByIdCache() {
        if (this.map != null) {
            this.map.clear();
        }
    }

    /**
     * Caches views by id; a missing view stores null, so its lookup runs again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.map == null) {
            this.map = new HashMap();
        }
        View view = (View) this.map.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.map.put(id, view);
        }
        return view;
    }

    /**
     * Created on the first lookup and emptied by _$_clearFindViewByIdCache.
     */
    private HashMap map;

    /**
     * With Sqrw set, assigns using inputText; otherwise asks the user to submit the pending bill
     * first, and only button tag 1 calls confirmTag with that number.
     */
    private void requestNewBill() {
        if (new UserPrefs().isSqrw()) {
            getPresenter().assignTag("", inputText);
        } else {
            String djNo = new UserPrefs().getDzBqValue(0);
            CommonDialog.INSTANCE.showConfirmDialog(
                    getSelf(),
                    "提示",
                    "单据编号为：" + djNo + "的信息暂未提交，需要提交信息后才能获取新的单据",
                    "取消",
                    "提交单据", new Function2() {
                        // Unboxes the dialog's generic arguments into the typed invoke below.
                        @Override
                        public Object invoke(Object o1, Object o2) {
                            invoke(((Number) o1).intValue(), (String) o2);
                            return Unit.INSTANCE;
                        }

                        public final void invoke(int tag, String msg) {
                            if (tag == 1) {
                                getPresenter().confirmTag(djNo, "");
                            }
                        }
                    });
        }
        ((EditText) _$_findCachedViewById(R.id.edScroll)).setText("");
    }
}
