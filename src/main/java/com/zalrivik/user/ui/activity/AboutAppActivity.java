/*
 * Shows app information (version name, web address and support phone number) and lets the user
 * open the site or call support. initView looks up each view through a per-activity cache, fills
 * the three texts and registers the activity as click listener for the phone, web and version
 * rows. A click on the web row opens the address with a VIEW intent. A click on the phone row asks
 * for confirmation and, on confirm, places the call only if CALL_PHONE is already granted.
 */
package com.zalrivik.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.user.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AboutAppActivity extends BaseActivity implements View.OnClickListener {
    private final String webUrl = "http://www.vendor.example";
    private final String phoneNumber = "0000-00000000";
    private String versionName;
    /**
     * Caches views by id so repeated lookups skip findViewById; raw HashMap keyed by boxed Integer
     * ids.
     */
    private HashMap _$_findViewCache;
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) _$_findViewCache.clear();
    }

    /**
     * Creates the cache on first use. A null from findViewById is stored, but since null counts as
     * a miss, an absent id is searched again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null)
            _$_findViewCache = new HashMap();
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void closeMvp() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_app;
    }

    @Override
    public void initView() {
        setToolBar("示例应用");
        versionName = AppConfig.Companion.getVersionName();
        TextView tvVersion = (TextView) _$_findCachedViewById(R.id.tv_gy_version);
        tvVersion.setText(versionName);
        TextView tvWeb = (TextView) _$_findCachedViewById(R.id.tv_gy_web);
        tvWeb.setText(webUrl);
        TextView tvPhone = (TextView) _$_findCachedViewById(R.id.tv_gy_phone);
        tvPhone.setText(phoneNumber);
        RelativeLayout rlPhone = (RelativeLayout) _$_findCachedViewById(R.id.rl_phone);
        rlPhone.setOnClickListener(this);
        RelativeLayout rlWeb = (RelativeLayout) _$_findCachedViewById(R.id.rl_web);
        rlWeb.setOnClickListener(this);
        // The version row gets the listener too, but onClick has no branch for its id, so a click
        // there does nothing.
        RelativeLayout rlVersion = (RelativeLayout) _$_findCachedViewById(R.id.rl_version);
        rlVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id is boxed so that a null view gives a null id and falls through both branches.
        Integer vid = v != null ? v.getId() : null;
        if (vid != null && vid == R.id.rl_web) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The address string is used as the Uri as-is, so it must carry its own scheme for a
            // browser to accept it.
            Uri uri = Uri.parse(webUrl);
            intent.setData(uri);
            startActivity(intent);
        } else if (vid != null && vid == R.id.rl_phone) {
            // The dialog is a Kotlin API taking a Function2 callback, so the Java callback must
            // return Unit.INSTANCE on every path.
            CommonDialog.Companion.showConfirmDialog(this, "拨号", "拨打客服电话\u3000" + phoneNumber, "取消", "我要拨打",
                    new Function2<Integer, String, Unit>() {
                        @Override
                        public Unit invoke(Integer select, String ignored) {
                            // Only select == 1 places the call; any other value closes without
                            // action, and the second argument is unused.
                            if (select == 1) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                                // ACTION_CALL needs CALL_PHONE, so without that grant the callback
                                // returns without calling and without asking for the permission.
                                if (ActivityCompat.checkSelfPermission(AboutAppActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return Unit.INSTANCE;
                                }
                                startActivity(intent);
                            }
                            return Unit.INSTANCE;
                        }
                    });
        }
    }
}
