/*
 * Shows the detail of one shelving task, lets the user set its quantity and submit it, and hands
 * the resulting counts back to the calling screen. initView wires the buttons and text watchers
 * and asks a lazily built ShelfPresenter for the task. The presenter answers through onChanged
 * (the task detail), onSaved, onLoaded (the AGV's return) and onFailed, which fill or lock the
 * views. Every step reads or writes the one shared GoodsDetail. The back arrow and onLoaded both
 * finish with ydshl and yshjshl extras.
 */
package com.zalrivik.task_agv.ui.activity.rk.v2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.GoodsDetail;
import com.zalrivik.task_agv.presenter.ShelfPresenter;
import com.zalrivik.task_agv.ui.callback.IndexedJsonReplyHandler;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;
import com.zalrivik.ui.util.DecimalMath;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RobotMxActivity extends BaseActivity implements View.OnClickListener, IndexedJsonReplyHandler {
    /**
     * The single record this screen edits: onChanged fills it from the reply, the text watchers
     * keep its shl in step with the inputs, and onClick reads it to submit.
     */
    private GoodsDetail detail = new GoodsDetail();
    private boolean skipWatch = true;

    /**
     * The presenter is built only on the first getPresenter call, and the factory attaches this
     * activity as its view so that its callbacks land here; closeMvp detaches it.
     */
    private final Lazy presenterLazy = LazyKt.lazy(new PresenterFactory());

    private HashMap viewCache;

    public View _$_findCachedViewById(int i) {
        // The map is created on first use; after that each id is looked up once and then served
        // from the cache. A null lookup is stored too, but get then returns null, so findViewById
        // runs again next time.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View viewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), viewById);
        return viewById;
    }

    public void _$_clearFindViewByIdCache() {
        // After a clear, the next lookup of each id goes back to findViewById.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Replies that come with an index are ignored on this screen.
     */
    @Override
    public void onLoadedAt(int i, Object obj) {
    }

    private final class PresenterFactory extends Lambda<ShelfPresenter> implements Function0<ShelfPresenter> {
        PresenterFactory() {
            super(0);
        }

        @Override
        public final ShelfPresenter invoke() {
            ShelfPresenter shelfPresenter = new ShelfPresenter();
            // Attaching inside the factory guarantees the view is set before the first request is
            // sent through getPresenter.
            shelfPresenter.attachView(RobotMxActivity.this);
            return shelfPresenter;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_robot_mx_v2;
    }

    @Override
    public void initView() {
        setToolBar("任务明细");
        RobotMxActivity robotMxActivity = this;
        ((TextView) _$_findCachedViewById(R.id.tv_save)).setOnClickListener(robotMxActivity);
        ((TextView) _$_findCachedViewById(R.id.tv_shl_xg)).setOnClickListener(robotMxActivity);
        ((TextView) _$_findCachedViewById(R.id.tv_js_xg)).setOnClickListener(robotMxActivity);
        GoodsDetail goodsDetail = this.detail;
        String tph = getIntent().getStringExtra("tph");
        goodsDetail.setTp(tph);
        GoodsDetail goodsDetail2 = this.detail;
        boolean tpEmpty;
        // Only an empty tp takes the fallback below; a non-empty extra is kept as given.
        if (goodsDetail2.getTp().length() == 0) {
            tpEmpty = true;
        } else {
            tpEmpty = false;
        }
        // Without a pallet number from the caller, fall back to the stored one
        if (tpEmpty) {
            this.detail.setTp(new UserPrefs().getLoginString("agvsj_fjtbh"));
        }
        // djbh and djsn go straight to the load request; the reply arrives in onChanged, which is
        // where the screen is filled.
        String djbh = getIntent().getStringExtra("djbh");
        String djsn = getIntent().getStringExtra("djsn");
        ShelfPresenter presenter = getPresenter();
        presenter.loadOnShelfTaskDetail(djbh, djsn);
        ((EditText) _$_findCachedViewById(R.id.et_shl)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Every edit of et_shl is stored as typed, with no parsing, so the save sends the
                // field's raw text.
                RobotMxActivity.getDetail(RobotMxActivity.this).setShl(String.valueOf(charSequence));
            }
        });
        ((EditText) _$_findCachedViewById(R.id.et_js)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            // Quantity is the piece count times the unit spec
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try {
                    // Empty or non-numeric text throws here and sets shl to "0". For example, "3"
                    // pieces with gg 2.5 stores the product 7.5 in the form DecimalMath.multiply
                    // returns.
                    float parseFloat = Float.parseFloat(String.valueOf(charSequence));
                    GoodsDetail detail = RobotMxActivity.getDetail(RobotMxActivity.this);
                    String product = DecimalMath.multiply(parseFloat, RobotMxActivity.getDetail(RobotMxActivity.this).getGg());
                    detail.setShl(product);
                } catch (NumberFormatException e) {
                    RobotMxActivity.getDetail(RobotMxActivity.this).setShl("0");
                } finally {
                    // The finally block runs on both paths, so et_shl is always rewritten; that
                    // fires the et_shl watcher, which stores the same text into shl again.
                    RobotMxActivity.setSkipWatch(RobotMxActivity.this, false);
                    ((EditText) RobotMxActivity.this._$_findCachedViewById(R.id.et_shl)).setText(RobotMxActivity.getDetail(RobotMxActivity.this).getShl());
                }
            }
        });
    }

    /**
     * Static accessors let the anonymous watchers reach the private fields.
     */
    public static final GoodsDetail getDetail(RobotMxActivity robotMxActivity) {
        return robotMxActivity.detail;
    }

    public static final void setSkipWatch(RobotMxActivity robotMxActivity, boolean skipWatch) {
        robotMxActivity.skipWatch = skipWatch;
    }

    private final ShelfPresenter getPresenter() {
        Lazy lazy = this.presenterLazy;
        return (ShelfPresenter) lazy.getValue();
    }

    @Override
    public void onFailed(int order, String message) {
        // A failed request only shows its message and leaves the screen as it is.
        ToastKt.showToast(this, message);
    }

    @Override
    public void onChanged(Object obj) throws JSONException {
        String ydshl;
        String yshjshl;
        // The reply object goes through Gson to JSON text and is read back as an array. Only the
        // first element is used, and an empty array leaves the screen untouched.
        JSONArray jSONArray = new JSONArray(new Gson().toJson(obj));
        if (jSONArray.length() > 0) {
            JSONObject jSONObject = jSONArray.getJSONObject(0);
            // getString throws JSONException when a key is absent, so these keys and shl are
            // required. The has() checks below make ydshl, yshjshl, jlgg and dw optional, with ""
            // or 0 as the default.
            this.detail.setJhdjbh(jSONObject.getString("jhdjbh"));
            this.detail.setDjsn(jSONObject.getString("dj_sn"));
            this.detail.setSpmch(jSONObject.getString("spmch"));
            this.detail.setSpbh(jSONObject.getString("spbh"));
            this.detail.setDwmch(jSONObject.getString("dwmch"));
            this.detail.setBzhshl(jSONObject.getString("baozhshl"));
            this.detail.setPh(jSONObject.getString("pihao"));
            this.detail.setJwh(jSONObject.getString("jwh"));
            GoodsDetail goodsDetail = this.detail;
            String isDzjg = jSONObject.getString("is_dzjg");
            // Matches "Y" in either case; any other value, including "N", gives false.
            goodsDetail.setDzjg(StringsKt.equals(isDzjg, "Y", true));
            this.detail.setShl(jSONObject.getString("shl"));
            GoodsDetail goodsDetail2 = this.detail;
            if (jSONObject.has("ydshl")) {
                String string2 = jSONObject.getString("ydshl");
                ydshl = string2;
            } else {
                ydshl = "";
            }
            goodsDetail2.setYdshl(ydshl);
            GoodsDetail goodsDetail3 = this.detail;
            if (jSONObject.has("yshjshl")) {
                String string3 = jSONObject.getString("yshjshl");
                yshjshl = string3;
            } else {
                yshjshl = "";
            }
            goodsDetail3.setYshjshl(yshjshl);
            GoodsDetail goodsDetail4 = this.detail;
            // jlgg becomes gg, the factor the et_js watcher multiplies by. When it is absent, gg
            // is 0, so any piece count gives a quantity of 0.
            float parseFloat = jSONObject.has("jlgg") ? Float.parseFloat(jSONObject.getString("jlgg")) : 0.0f;
            goodsDetail4.setGg(parseFloat);
            GoodsDetail goodsDetail5 = this.detail;
            String dw = "";
            if (jSONObject.has("dw")) {
                dw = jSONObject.getString("dw");
            }
            goodsDetail5.setDw(dw);
            TextView tvJhdjbh = (TextView) _$_findCachedViewById(R.id.tv_jhdjbh);
            tvJhdjbh.setText(this.detail.getJhdjbh());
            TextView tvSn = (TextView) _$_findCachedViewById(R.id.tv_sn);
            tvSn.setText(this.detail.getDjsn());
            TextView tvSpmch = (TextView) _$_findCachedViewById(R.id.tv_spmch);
            tvSpmch.setText(this.detail.getSpmch());
            TextView tvSpbh = (TextView) _$_findCachedViewById(R.id.tv_spbh);
            tvSpbh.setText(this.detail.getSpbh());
            TextView tvDwmch = (TextView) _$_findCachedViewById(R.id.tv_dwmch);
            tvDwmch.setText(this.detail.getDwmch());
            TextView tvBzhshl = (TextView) _$_findCachedViewById(R.id.tv_bzhshl);
            tvBzhshl.setText(this.detail.getBzhshl());
            TextView tvPh = (TextView) _$_findCachedViewById(R.id.tv_ph);
            tvPh.setText(this.detail.getPh());
            TextView tvJwh = (TextView) _$_findCachedViewById(R.id.tv_jwh);
            tvJwh.setText(this.detail.getJwh());
            TextView tvDzjg = (TextView) _$_findCachedViewById(R.id.tv_dzjg);
            // "是" is shown when dzjg is true and "否" otherwise.
            tvDzjg.setText(this.detail.isDzjg() ? "是" : "否");
            ((EditText) _$_findCachedViewById(R.id.et_shl)).setText(this.detail.getShl());
            TextView tvYdshl = (TextView) _$_findCachedViewById(R.id.tv_ydshl);
            tvYdshl.setText(this.detail.getYdshl());
            TextView tvYshjshl = (TextView) _$_findCachedViewById(R.id.tv_yshjshl);
            tvYshjshl.setText(this.detail.getYshjshl());
            TextView tvGg = (TextView) _$_findCachedViewById(R.id.tv_gg);
            tvGg.setText(String.valueOf(this.detail.getGg()));
            TextView tvDw = (TextView) _$_findCachedViewById(R.id.tv_dw);
            tvDw.setText(this.detail.getDw());
            // Everything already shelved: hide saving and lock the quantity
            if (this.detail.getYdshl().length() > 0 && this.detail.getYshjshl().length() > 0 && Float.parseFloat(this.detail.getYdshl()) == Float.parseFloat(this.detail.getYshjshl())) {
                TextView tvSave = (TextView) _$_findCachedViewById(R.id.tv_save);
                tvSave.setVisibility(View.GONE);
                EditText editText = (EditText) _$_findCachedViewById(R.id.et_shl);
                editText.setFocusable(false);
            }
        }
    }

    @Override
    public void onSaved(Object obj) throws JSONException {
        // A disabled tv_save is the signal onOptionsItemSelected uses to tell that a save
        // succeeded on this visit.
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_save);
        textView.setEnabled(false);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_save);
        textView2.setText("已上架");
        EditText editText = (EditText) _$_findCachedViewById(R.id.et_shl);
        editText.setFocusable(false);
        // The message shown is the ts field of the reply's first element.
        ToastKt.showToast(this, new JSONArray(new Gson().toJson(obj)).getJSONObject(0).getString("ts"));
    }

    @Override
    public void onLoaded(Object obj) throws JSONException {
        // The returned yshjshl is taken from et_shl's text, not from the tv_yshjshl label.
        ToastKt.showToast(this, new JSONArray(new Gson().toJson(obj)).getJSONObject(0).getString("ts"));
        Intent intent = new Intent();
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_ydshl);
        Intent putExtra = intent.putExtra("ydshl", textView.getText().toString());
        EditText editText = (EditText) _$_findCachedViewById(R.id.et_shl);
        // 0 is RESULT_CANCELED, so the caller has to read the extras whatever the result code is.
        setResult(0, putExtra.putExtra("yshjshl", editText.getText().toString()));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home arrow is handled, but true is returned for every item, so no item reaches
        // the base handling.
        if (menuItem.getItemId() == android.R.id.home) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.tv_save);
            // Save still enabled means nothing was shelved on this visit, so the counts go back as
            // they were loaded.
            if (textView.isEnabled()) {
                Intent intent = new Intent();
                TextView tvYdshl = (TextView) _$_findCachedViewById(R.id.tv_ydshl);
                Intent putExtra = intent.putExtra("ydshl", tvYdshl.getText().toString());
                TextView tvYshjshl = (TextView) _$_findCachedViewById(R.id.tv_yshjshl);
                setResult(0, putExtra.putExtra("yshjshl", tvYshjshl.getText().toString()));
            } else {
                Intent intent = new Intent();
                TextView tvYdshl = (TextView) _$_findCachedViewById(R.id.tv_ydshl);
                Intent putExtra = intent.putExtra("ydshl", tvYdshl.getText().toString());
                TextView tvYshjshl = (TextView) _$_findCachedViewById(R.id.tv_yshjshl);
                String yshjshl = tvYshjshl.getText().toString();
                EditText editText = (EditText) _$_findCachedViewById(R.id.et_shl);
                // After a save, the shelved count returned is the old yshjshl plus the quantity
                // entered. For example, "4" already shelved plus "6" now gives 10, as
                // DecimalMath.addStrings returns it.
                setResult(0, putExtra.putExtra("yshjshl", String.valueOf(DecimalMath.addStrings(yshjshl, editText.getText().toString()))));
            }
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // A null view yields a null id, and then no branch matches.
        Integer viewId = null;
        if (view != null) {
            viewId = Integer.valueOf(view.getId());
        }
        if (viewId != null && viewId.intValue() == R.id.tv_save) {
            GoodsDetail goodsDetail = this.detail;
            boolean tpEmpty = false;
            // Submission needs a tp. The order number and sn sent are the ones from the loaded
            // record, not the intent extras.
            if (goodsDetail.getTp().length() == 0) {
                tpEmpty = true;
            }
            if (tpEmpty) {
                ToastKt.showToast(this, "请选择托盘号");
            } else {
                getPresenter().finishOnShelf(this.detail.getJhdjbh(), this.detail.getDjsn(), this.detail.getTp(), this.detail.getShl());
            }
        } else if (viewId != null && viewId.intValue() == R.id.tv_shl_xg) {
            // Focus is turned back on first, because onChanged or onSaved may have turned it off.
            // All text is selected so that typing replaces the old value.
            EditText editText = (EditText) _$_findCachedViewById(R.id.et_shl);
            editText.setFocusable(true);
            ((EditText) _$_findCachedViewById(R.id.et_shl)).requestFocus();
            InputUtils.showKeyboard(this, (EditText) _$_findCachedViewById(R.id.et_shl));
            ((EditText) _$_findCachedViewById(R.id.et_shl)).selectAll();
        } else if (viewId != null && viewId.intValue() == R.id.tv_js_xg) {
            // The same unlock for the piece count; typing there recomputes et_shl through its
            // watcher.
            EditText editText = (EditText) _$_findCachedViewById(R.id.et_js);
            editText.setFocusable(true);
            ((EditText) _$_findCachedViewById(R.id.et_js)).requestFocus();
            InputUtils.showKeyboard(this, (EditText) _$_findCachedViewById(R.id.et_js));
            ((EditText) _$_findCachedViewById(R.id.et_js)).selectAll();
        }
    }

    @Override
    public void error(int code, String err) {
        // Errors only show their message.
        ToastKt.showToast(this, err);
    }

    @Override
    public void loading() {
        // Shows the shared loading dialog that stopLoad dismisses.
        CommonDialog.INSTANCE.showLoading(this);
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    @Override
    public void closeMvp() {
        // Detaching here ends the presenter's link to this activity, so later replies no longer
        // reach it.
        getPresenter().detachView();
    }
}
