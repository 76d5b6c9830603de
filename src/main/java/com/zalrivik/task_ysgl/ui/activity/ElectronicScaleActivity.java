/*
 * Weighs a parcel with a Bluetooth scale and submits the weighing. On each resume,
 * connectBluetooth checks the adapter, asks the user to enable Bluetooth if needed, and connects
 * the BluetoothConnection to the saved default device. Scale readings then arrive as
 * BluetoothEvent objects, which mark the scale connected and update weight. A delivery number
 * typed into edBhDjjs goes to the lazily built ExpressWeightPresenter, which has this activity attached as
 * its view; the ElectronicScaleView methods turn payloads into the stored fields and labels. The
 * submit button sends those fields with the picked company and the latest weight, and
 * connectionState decides what the Bluetooth row opens.
 */
package com.zalrivik.task_ysgl.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.ImageLoader;
import com.zalrivik.basics.utils.FieldChecker;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.print.BluetoothConnection;
import com.zalrivik.basics.utils.print.BluetoothEvent;
import com.zalrivik.basics.utils.print.PrintUtil;
import com.zalrivik.basics.utils.print.view.BondBlutoothActivity;
import com.zalrivik.task_ysgl.R;
import com.zalrivik.task_ysgl.popup.TypePopup;
import com.zalrivik.task_ysgl.presenter.ExpressWeightPresenter;
import com.zalrivik.task_ysgl.ui.callback.ElectronicScaleView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:电子称
 */
public final class ElectronicScaleActivity extends BaseActivity
        implements View.OnClickListener, ElectronicScaleView {

    /**
     * Defers building the presenter until getPresenter first runs, after which every call reuses
     * the same attached instance.
     */
    private final Lazy presenterLazy = LazyKt.lazy(new PresenterFactory());

    /**
     * Request code 100 for the enable-Bluetooth prompt; onActivityResult reacts only to results
     * carrying this code.
     */
    private final int requestEnableCode = 0x64;
    /**
     * Latest reading from a type-3 BluetoothEvent, shown in kg. It stays 0.0 until the first such
     * event, and every presenter call sends whatever value is current.
     */
    private float weight;
    /**
     * Name of the saved default device, re-read on every connectBluetooth; when it is empty, the
     * connected label falls back to a fixed caption.
     */
    private String bluetoothName = "";
    /**
     * Filled from the kpdh field in showExpressInfo, shown with the 开票单号 prefix and passed as
     * expressNo to submitWeighing.
     */
    private String expressNo = "";
    /**
     * Overwritten from edBhDjjs on every search or keyboard action and from the dzmd field in
     * showExpressInfo, and emptied after a submit, so submitWeighing sends whichever came last.
     */
    private String deliveryNo = "";
    /**
     * Filled from the bqtm field in showExpressInfo.
     */
    private String labelCode = "";
    /**
     * Set by CompanyPickerCallback and emptied after a submit; it stays empty if no company is
     * picked before submitting.
     */
    private String deliveryCompany = "";
    // Bluetooth state: disabled, enabled but not connected, scale connected
    private final int stateDisabled = 0;
    private final int stateConnecting = 1;
    private final int stateConnected = 2;
    /**
     * Starts at 0, which equals stateDisabled; only connectBluetooth and onEventMainThread write
     * it.
     */
    private int connectionState;
    /**
     * Fetched once and then cached; null after the lookup means the device has no Bluetooth
     * adapter.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Company names from showExpressCompanies, in payload order. CompanyPickerCallback indexes it
     * by the popup position, so the popup must be given this same list.
     */
    private final ArrayList<String> expressCompanyList = new ArrayList<>();
    /**
     * Obtained in connectBluetooth only once a default address is saved; closeMvp disconnects it
     * only if it was created.
     */
    private BluetoothConnection printer;
    /**
     * Lazily created map from view id to view, used by _$_findCachedViewById.
     */
    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_electronic_scale;
    }

    @Override
    public void initView() {
        String title = "快递称重";
        setToolBar(title);
        EditText edBhDjjs = (EditText) _$_findCachedViewById(R.id.edBhDjjs);
        // The keyboard action on edBhDjjs copies its text into deliveryNo and requests a rescan
        // with the current weight, the same as tapping imageSearch.
        InputUtils.setOnDoneListener(edBhDjjs, new InputUtils.ActionCallback() {
            @Override
            public final void onAction() {
                ElectronicScaleActivity activity = ElectronicScaleActivity.this;
                EditText edBhDjjs = (EditText) ElectronicScaleActivity.this._$_findCachedViewById(R.id.edBhDjjs);
                activity.deliveryNo = edBhDjjs.getText().toString();
                ElectronicScaleActivity.this.getPresenter().submitRescan(deliveryNo, weight);
            }
        });

        // All four clickable views route to onClick, which tells them apart by id.
        LinearLayout ll_blutooth_state = (LinearLayout) _$_findCachedViewById(R.id.ll_blutooth_state);
        ll_blutooth_state.setOnClickListener(this);
        ImageView imageSearch = (ImageView) _$_findCachedViewById(R.id.imageSearch);
        imageSearch.setOnClickListener(this);
        Button btn_electornic_submit = (Button) _$_findCachedViewById(R.id.btn_electornic_submit);
        btn_electornic_submit.setOnClickListener(this);
        TextView tv_electronic_kdfs = (TextView) _$_findCachedViewById(R.id.tv_electronic_kdfs);
        tv_electronic_kdfs.setOnClickListener(this);
        // Loads the company list once at start; at this point deliveryNo and weight still hold
        // their initial values.
        getPresenter().queryCompany(deliveryNo, weight);
    }

    /**
     * Empties the cache so later lookups call findViewById again; does nothing if the map was
     * never created.
     */
    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Checks the map first, then falls back to findViewById and stores the result. A null result
     * is stored too, and because get then returns null, the next call for that id searches again.
     */
    public View _$_findCachedViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Run once by presenterLazy. Attaching here means the presenter already holds the activity
     * when initView makes its first queryCompany call.
     */
    final class PresenterFactory implements Function0<ExpressWeightPresenter> {

        @Override
        public final ExpressWeightPresenter invoke() {
            ExpressWeightPresenter presenter = new ExpressWeightPresenter();
            presenter.attachView(ElectronicScaleActivity.this);
            return presenter;
        }
    }

    /**
     * Expects the payload to serialize as an array whose first element is an array of objects, and
     * reads only the first object. For example,
     * [[{"kpdh":"A1","bqtm":"B2","dzmd":"C3","dw":"D","ywy":"E"}]] sets expressNo to A1, labelCode
     * to B2 and deliveryNo to C3. An empty outer or inner array makes getJSONArray or
     * getJSONObject throw JSONException.
     */
    @Override
    public void showExpressInfo(Object any) throws JSONException {
        JSONArray jsonArray = new JSONArray(new Gson().toJson(any)).getJSONArray(0);
        JSONObject obj = jsonArray.getJSONObject(0);
        String kpdhKey = "kpdh";
        String bqtmKey = "bqtm";
        String dzmdKey = "dzmd";
        String dwKey = "dw";
        String ywyKey = "ywy";
        // When the check returns true, the method returns before any field or label changes, so
        // the previous parcel stays on screen.
        if (new FieldChecker().hasMissingField(getSelf(), obj, kpdhKey, bqtmKey, dzmdKey, dwKey, ywyKey)) {
            return;
        }
        // dw and ywy are only displayed and never stored, so submitWeighing does not send them.
        String kpdh = obj.getString(kpdhKey);
        this.expressNo = kpdh;
        String bqtm = obj.getString(bqtmKey);
        this.labelCode = bqtm;
        String dzmd = obj.getString(dzmdKey);
        this.deliveryNo = dzmd;
        TextView tv_electronic_dzmdh = (TextView) _$_findCachedViewById(R.id.tv_electronic_dzmdh);
        tv_electronic_dzmdh.setText("快递单号：" + deliveryNo);
        TextView tv_electronic_bqtm = (TextView) _$_findCachedViewById(R.id.tv_electronic_bqtm);
        tv_electronic_bqtm.setText("标签条码：" + labelCode);
        TextView tv_electronic_dw = (TextView) _$_findCachedViewById(R.id.tv_electronic_dw);
        tv_electronic_dw.setText("单位：" + obj.getString(dwKey));
        TextView tv_electronic_ywy = (TextView) _$_findCachedViewById(R.id.tv_electronic_ywy);
        tv_electronic_ywy.setText("业务员：" + obj.getString(ywyKey));
        TextView tv_electronic_kpdh = (TextView) _$_findCachedViewById(R.id.tv_electronic_kpdh);
        tv_electronic_kpdh.setText("开票单号：" + expressNo);
    }

    /**
     * Appends the kdfs string of every object in the first inner array to expressCompanyList. For
     * example, [[{"kdfs":"X"},{"kdfs":"Y"}]] adds X then Y, at the positions the picker later
     * uses.
     */
    @Override
    public void showExpressCompanies(Object any) throws JSONException {
        JSONArray jsonArray = new JSONArray(new Gson().toJson(any)).getJSONArray(0);
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            expressCompanyList.add(jsonArray.getJSONObject(i).getString("kdfs"));
        }
    }

    /**
     * Takes msg from the first object of the first inner array and shows it as a toast. It then
     * empties edBhDjjs and returns every info label to its bare caption for the next parcel.
     */
    @Override
    public void showSubmitResult(Object any) throws JSONException {
        String msg = new JSONArray(new Gson().toJson(any)).getJSONArray(0).getJSONObject(0).getString("msg");
        ToastKt.showToast(this, msg);
        EditText edBhDjjs = (EditText) _$_findCachedViewById(R.id.edBhDjjs);
        edBhDjjs.setText("");
        TextView tv_electronic_bqtm = (TextView) _$_findCachedViewById(R.id.tv_electronic_bqtm);
        tv_electronic_bqtm.setText("标签条码");
        TextView tv_electronic_dw = (TextView) _$_findCachedViewById(R.id.tv_electronic_dw);
        tv_electronic_dw.setText("单位");
        TextView tv_electronic_dzmdh = (TextView) _$_findCachedViewById(R.id.tv_electronic_dzmdh);
        tv_electronic_dzmdh.setText("快递单号");
        TextView tv_electronic_kdfs = (TextView) _$_findCachedViewById(R.id.tv_electronic_kdfs);
        tv_electronic_kdfs.setText("快递公司");
        TextView tv_electronic_ywy = (TextView) _$_findCachedViewById(R.id.tv_electronic_ywy);
        tv_electronic_ywy.setText("业务员");
        TextView tv_electronic_kpdh = (TextView) _$_findCachedViewById(R.id.tv_electronic_kpdh);
        tv_electronic_kpdh.setText("开票单号");
        expressNo = "";
        labelCode = "";
        deliveryCompany = "";
        deliveryNo = "";
    }

    /**
     * -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. Granting the prompt retries the
     * connection, declining shows a toast and closes the screen, and any other result code is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == requestEnableCode) {
            if (resultCode == Activity.RESULT_OK) {
                connectBluetooth();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastKt.showToast(this, "您已拒绝使用蓝牙");
                finish();
            }
        }
    }

    /**
     * Detaches the presenter and disconnects the Bluetooth link if one was created.
     */
    @Override
    public void closeMvp() {
        getPresenter().detachView();
        BluetoothConnection connection = printer;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Shows the message as a toast; code is not used.
     */
    @Override
    public void error(int code, String error_msg) {
        ToastKt.showToast(this, error_msg);
    }

    /**
     * Both loading and stopLoad go through the shared CommonDialog.INSTANCE rather than a dialog
     * field of this activity.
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
     * Dispatches by view id, and a null view leaves viewId null so no branch runs. On the
     * Bluetooth row, stateDisabled repeats the enable prompt, while the other two states both open
     * BondBlutoothActivity.
     */
    @Override
    public void onClick(View view) {
        Integer viewId;
        if (view != null) {
            viewId = Integer.valueOf(view.getId());
        } else {
            viewId = null;
        }
        int ll_blutooth_state = R.id.ll_blutooth_state;
        if (viewId != null && viewId.intValue() == ll_blutooth_state) {
            int state = connectionState;
            if (state == stateDisabled) {
                startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), requestEnableCode);
            } else if (state == stateConnecting) {
                startActivity(new Intent(getApplicationContext(), BondBlutoothActivity.class));
            } else if (state == stateConnected) {
                startActivity(new Intent(getApplicationContext(), BondBlutoothActivity.class));
            }
        } else {
            int imageSearch = R.id.imageSearch;
            if (viewId != null && viewId.intValue() == imageSearch) {
                EditText edBhDjjs = (EditText) _$_findCachedViewById(R.id.edBhDjjs);
                deliveryNo = edBhDjjs.getText().toString();
                getPresenter().submitRescan(deliveryNo, weight);
            } else {
                int btn_electornic_submit = R.id.btn_electornic_submit;
                if (viewId != null && viewId.intValue() == btn_electornic_submit) {
                    // Sends the stored values as they are at tap time, including a weight of 0.0
                    // if no reading has arrived yet.
                    getPresenter().submitWeighing(labelCode, expressNo, deliveryCompany, deliveryNo, weight);
                } else {
                    int tv_electronic_kdfs = R.id.tv_electronic_kdfs;
                    if (viewId != null && viewId.intValue() == tv_electronic_kdfs) {
                        // Shows expressCompanyList in a popup under the company label and reports
                        // the choice to CompanyPickerCallback.
                        new TypePopup().show(getSelf(), _$_findCachedViewById(R.id.tv_electronic_kdfs), expressCompanyList, new CompanyPickerCallback());
                    }
                }
            }
        }
    }

    /**
     * Reconnects each time the screen returns to the front, including after the enable prompt or
     * BondBlutoothActivity closes, so the saved default device is read afresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        connectBluetooth();
    }

    /**
     * EventBus delivers this on the main thread, so views can be touched directly, and only type 3
     * is handled. The first such event after a reconnect sets stateConnected, hides the loading
     * text and shows the device name or a fixed caption with a green dot. Every such event stores
     * event.weight; for example, 2.5 is shown as 重量：2.5kg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(BluetoothEvent event) {
        if (event.type == 3) {
            if (connectionState != stateConnected) {
                connectionState = stateConnected;
                TextView tv_blutooth_loading = (TextView) _$_findCachedViewById(R.id.tv_blutooth_loading);
                tv_blutooth_loading.setVisibility(View.GONE);
                if (bluetoothName.length() == 0) {
                    TextView tv_blutooth_state = (TextView) _$_findCachedViewById(R.id.tv_blutooth_state);
                    tv_blutooth_state.setText("已连接电子秤");
                } else {
                    TextView tv_blutooth_state = (TextView) _$_findCachedViewById(R.id.tv_blutooth_state);
                    tv_blutooth_state.setText(bluetoothName);
                }
                ImageLoader.load(getSelf(), R.drawable.spot_green, (ImageView) _$_findCachedViewById(R.id.iv_blutooth_state));
            }
            weight = event.weight;
            TextView tv_electronic_kg = (TextView) _$_findCachedViewById(R.id.tv_electronic_kg);
            tv_electronic_kg.setText("重量：" + weight + "kg");
        }
    }

    private final ExpressWeightPresenter getPresenter() {
        Lazy lazy = presenterLazy;
        return (ExpressWeightPresenter) lazy.getValue();
    }

    /**
     * Bridges the popup's three-argument Kotlin callback to the typed invoke below by unboxing the
     * two numbers, and returns Unit as Kotlin function types require.
     */
    final class CompanyPickerCallback implements Function3 {

        @Override
        public Object invoke(Object p1, Object p2, Object p3) {
            invoke((String) p1, ((Number) p2).intValue(), ((Number) p3).intValue());
            return Unit.INSTANCE;
        }

        /**
         * Only position is used, as an index into expressCompanyList; a position at or past its
         * size makes get throw IndexOutOfBoundsException. The chosen name goes into
         * deliveryCompany and onto the label.
         */
        public final void invoke(String obj, int position, int flag) {
            ElectronicScaleActivity activity = ElectronicScaleActivity.this;
            activity.deliveryCompany = expressCompanyList.get(position);
            TextView tv_electronic_kdfs = (TextView) _$_findCachedViewById(R.id.tv_electronic_kdfs);
            tv_electronic_kdfs.setText("快递公司：" + deliveryCompany);
        }
    }

    /**
     * Runs in order and stops at the first gap. No adapter closes the screen, and a disabled
     * adapter prompts the user and marks stateDisabled. An empty saved address marks
     * stateConnecting with a red dot and 尚未连接; otherwise it shows the loading text and starts a
     * connection. stateConnected is set later, only by onEventMainThread.
     */
    private final void connectBluetooth() {
        String address;
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (bluetoothAdapter == null) {
            ToastKt.showToast(this, "该设备没有蓝牙模块，无法使用本功能");
            finish();
            return;
        }
        BluetoothAdapter adapter = bluetoothAdapter;
        if (!adapter.isEnabled()) {
            startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), requestEnableCode);
            connectionState = stateDisabled;
            return;
        }
        address = PrintUtil.getDefaultBluetoothAddress(getApplicationContext());
        String name = PrintUtil.getDefaultBluetoothName(getApplicationContext());
        bluetoothName = name;
        if (TextUtils.isEmpty(address)) {
            TextView tv_blutooth_state = (TextView) _$_findCachedViewById(R.id.tv_blutooth_state);
            tv_blutooth_state.setText("尚未连接");
            connectionState = stateConnecting;
            ImageLoader.load(getSelf(), R.drawable.spot_red, (ImageView) _$_findCachedViewById(R.id.iv_blutooth_state));
        } else {
            ImageLoader.load(getSelf(), R.drawable.spot_red, (ImageView) _$_findCachedViewById(R.id.iv_blutooth_state));
            TextView tv_blutooth_loading = (TextView) _$_findCachedViewById(R.id.tv_blutooth_loading);
            tv_blutooth_loading.setVisibility(View.VISIBLE);
            connectionState = stateConnecting;
            TextView tv_blutooth_loading2 = (TextView) _$_findCachedViewById(R.id.tv_blutooth_loading);
            tv_blutooth_loading2.setText("正在连接设备...");
            // The first time through, the instance is disconnected before connect, so any link it
            // already holds is dropped; later calls reuse it and go straight to connect.
            if (printer == null) {
                printer = BluetoothConnection.getInstance(getApplicationContext());
                BluetoothConnection created = printer;
                if (created != null) {
                    created.disconnect();
                }
            }
            BluetoothConnection connection = printer;
            if (connection != null) {
                connection.connect();
            }
        }
    }
}
