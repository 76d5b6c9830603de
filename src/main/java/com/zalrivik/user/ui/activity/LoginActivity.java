/*
 * Login screen that loads a user's record through UserPresenter by the entered id and then checks
 * the typed password locally against that record. Finishing the id field, or focusing the name
 * field while it is empty, calls fetchUserInfo. That needs a saved ip and asks the lazily made
 * presenter to load the user, whose results are handled in onComplete and error, while loading and
 * stopLoad show and dismiss a loading dialog. onComplete saves the record and copies its id and
 * password into savedUsername and savedPassword, which attemptLogin compares with the fields
 * before opening MainAcitivty. initView also starts SettingLoadService and a breathing animation
 * that onResume starts and closeMvp stops.
 */
package com.zalrivik.user.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.ui.anim.BreathingHelper;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;
import com.zalrivik.user.R;
import com.zalrivik.user.presenter.UserPresenter;
import com.zalrivik.user.service.SettingLoadService;
import com.zalrivik.user.ui.callback.ResultHandler;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class LoginActivity extends BaseActivity implements View.OnClickListener, ResultHandler {
    /**
     * The presenter is created and attached on the first getPresenter call, so closeMvp's
     * detachView creates one if no request was ever made.
     */
    private final Lazy presenterLazy = LazyKt.lazy(new Function0<UserPresenter>() {
        @Override
        public UserPresenter invoke() {
            UserPresenter presenter = new UserPresenter();
            presenter.attachView(LoginActivity.this);
            return presenter;
        }
    });
    /**
     * Both stay empty until a user is loaded; attemptLogin rejects empty fields, so no login can
     * succeed before onComplete fills them.
     */
    private String savedPassword = "";
    private String savedUsername = "";
    private BreathingHelper breathingHelper;
    private HashMap _$_findViewCache;
    
    /**
     * Clears both the name and password fields before the toast, so after a failed lookup they
     * start empty.
     */
    private void showMessageAndClear(String message) {
        EditText nameField = (EditText) _$_findCachedViewById(R.id.edYonghu);
        nameField.setText("");
        EditText passwordField = (EditText) _$_findCachedViewById(R.id.edMima);
        passwordField.setText("");
        ToastKt.showToast(this, message);
    }
    
    /**
     * Checks in order: empty id, empty password, then the id (ignoring case) and the password
     * (exact) against the last loaded user. Example: saved id "ab12", typed "AB12" with the right
     * password starts MainAcitivty; the same id with a wrong password shows the mismatch toast.
     */
    public final void attemptLogin() {
        EditText field = (EditText) _$_findCachedViewById(R.id.edDenglu);
        String msg;
        if (field.getText().toString().length() == 0) {
            msg = "未输入用户名";
        } else {
            field = (EditText) _$_findCachedViewById(R.id.edMima);
            if (field.getText().toString().length() != 0) {
                field = (EditText) _$_findCachedViewById(R.id.edDenglu);
                if (field.getText().toString().equalsIgnoreCase(this.savedUsername)) {
                    field = (EditText) _$_findCachedViewById(R.id.edMima);
                    if (field.getText().toString().equals(this.savedPassword)) {
                        startActivity(new Intent(this, MainAcitivty.class));
                        return;
                    }
                }
                ToastKt.showToast(this, "用户名与密码不匹配！");
                return;
            }
            msg = "未输入密码";
        }
        
        ToastKt.showToast(this, msg);
    }
    
    @Override
    public void onComplete(Object any) {
        EditText nextField;
        // The result is compared as JSON text, and "[[]]" (a list holding one empty list) means no
        // user was found.
        String msg = new Gson().toJson(any);
        if (!"[[]]".equals(msg)) {
            // saveUserInfo gets the raw JSON string; the password, id and display name are then
            // read back through new helper UserPrefs instances.
            new com.zalrivik.user.helper.UserPrefs().saveUserInfo(msg);
            this.savedPassword = new com.zalrivik.user.helper.UserPrefs().getPsd();
            this.savedUsername = new com.zalrivik.user.helper.UserPrefs().getUserId();
            EditText nameField = (EditText) _$_findCachedViewById(R.id.edYonghu);
            nameField.setText(new com.zalrivik.user.helper.UserPrefs().getName());
            nextField = (EditText) _$_findCachedViewById(R.id.edMima);
        } else {
            showMessageAndClear("无此用户信息");
            nextField = (EditText) _$_findCachedViewById(R.id.edDenglu);
        }
        // Focus goes to the password field after a found user, or back to the id field after a
        // miss.
        showSoftInputFromWindowAndClear(nextField);
    }
    
    /**
     * Needs a non-empty "ip" login setting; without it only a toast is shown and no request is
     * made. The id is sent as typed, even when empty.
     */
    public final void fetchUserInfo() {
        UserPrefs prefs = new UserPrefs();
        if ("".equals(prefs.getLoginString("ip"))) {
            ToastKt.showToast(this, "未设置IP地址");
            return;
        }
        
        EditText usernameField = (EditText) _$_findCachedViewById(R.id.edDenglu);
        this.getPresenter().loadUserInfo(usernameField.getText().toString());
    }
    
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) _$_findViewCache.clear();
    }
    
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
    
    private UserPresenter getPresenter() {
        Lazy lazy = presenterLazy;
        return (UserPresenter) lazy.getValue();
    }
    
    /**
     * Expects initView to have set breathingHelper. The animation is stopped before the presenter
     * is detached.
     */
    @Override
    public void closeMvp() {
        BreathingHelper breathingHelper = this.breathingHelper;
        breathingHelper.stop();
        this.getPresenter().detachView();
    }
    
    @Override
    public void error(int code, String msg) {
        // An empty message is turned into null and skipped, so only a non-empty error clears the
        // fields and shows a toast; the code is not used.
        CharSequence text = msg;
        msg = (text.length() > 0) ? msg : null;
        if (msg != null) {
            this.showMessageAndClear(msg);
        }
        
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
    
    @Override
    public void initView() {
        // Starting the service here queues a settings load each time the login screen is set up,
        // even if the service already runs.
        Intent serviceIntent = new Intent(this, SettingLoadService.class);
        this.startService(serviceIntent);
        this.breathingHelper = BreathingHelper.instance(this.getSelf(), (ImageView) _$_findCachedViewById(R.id.iv_breathing));
        Button loginButton = (Button) _$_findCachedViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);
        TextView aboutView = (TextView) _$_findCachedViewById(R.id.tvGuanyu);
        aboutView.setOnClickListener(this);
        TextView settingView = (TextView) _$_findCachedViewById(R.id.tvShezhi);
        settingView.setOnClickListener(this);
        EditText usernameField = (EditText) _$_findCachedViewById(R.id.edDenglu);
        // Done on the id field looks the user up; done on the password field tries to log in.
        InputUtils.setOnDoneListener(usernameField, new InputUtils.ActionCallback() {
            @Override
            public final void onAction() {
                LoginActivity.this.fetchUserInfo();
            }
        });
        EditText passwordField = (EditText) _$_findCachedViewById(R.id.edMima);
        InputUtils.setOnDoneListener(passwordField, new InputUtils.ActionCallback() {
            @Override
            public final void onAction() {
                LoginActivity.this.attemptLogin();
            }
        });
        ((EditText) _$_findCachedViewById(R.id.edYonghu))
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public final void onFocusChange(View v, boolean hasFocus) {
                        // Focusing the name field while it is empty also looks up the id typed in
                        // edDenglu.
                        if (hasFocus) {
                            EditText nameField = (EditText) _$_findCachedViewById(R.id.edYonghu);
                            if (nameField.getText().toString().length() == 0) {
                                LoginActivity.this.fetchUserInfo();
                            }
                        }
                        
                    }
                });
    }
    
    @Override
    public void loading() {
        CommonDialog.Companion.showLoading(this.getSelf());
    }
    
    @Override
    public void onClick(View view) {
        // Views are compared by identity with the cached lookups; a view matching none returns
        // without starting anything.
        if (view == _$_findCachedViewById(R.id.btnLogin)) {
            this.attemptLogin();
        } else {
            Intent start;
            if (view == _$_findCachedViewById(R.id.tvGuanyu)) {
                start = new Intent(this, AboutAppActivity.class);
            } else {
                if (view != _$_findCachedViewById(R.id.tvShezhi)) {
                    return;
                }
                // isUseIp chooses between the ip-based and the realm-based settings screen.
                start = new UserPrefs().isUseIp() ? new Intent(this, IpSettingActivity.class)
                        : new Intent(this, RealmSettingActivity.class);
            }
            this.startActivity(start);
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        BreathingHelper helper = this.breathingHelper;
        // Restarts the animation on every resume; initView must already have set breathingHelper.
        helper.start();
    }
    
    @Override
    public void stopLoad() {
        CommonDialog.Companion.dismiss();
    }
}
