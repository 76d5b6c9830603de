/*
 * Screen where both jwh codes are entered and submitted. btn_submit always calls
 * JwdjChangePresenter.changeCode, and the done action of ev_x_jwh does so only while ck_zjtj is
 * checked; both pass the ev_j_jwh text, then the ev_x_jwh text. The presenter is created lazily
 * and attached to this activity, which then gets loading, stopLoad, onSuccess and error back from
 * it. Views are looked up through a per-instance id cache. The state of ck_zjtj is restored from
 * UserPrefs at setup and saved by ZjtjCheckedListener on every change.
 */
package com.zalrivik.task_jwdj.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_jwdj.R;
import com.zalrivik.task_jwdj.presenter.JwdjChangePresenter;
import com.zalrivik.task_jwdj.ui.view.ButtJointView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

/**
 * <pre>
 *     desc   : 架位对接
 * </pre>
 */
public final class ButtJointActivity extends BaseActivity implements ButtJointView
{

    /**
     * Maps a view id to the View found for it. It is created on the first lookup and emptied by
     * _$_clearFindViewByIdCache. A null from findViewById is stored as well, so that id is
     * searched again on every call.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Holds the presenter factory. Nothing is built until getPresenter first runs, so attachView
     * happens at that moment rather than in the constructor.
     */
    private final Lazy presenterDelegate;

    private final JwdjChangePresenter getPresenter() {
        Lazy delegate = presenterDelegate;
        return (JwdjChangePresenter)delegate.getValue();
    }

    public ButtJointActivity() {
        super();
        presenterDelegate = LazyKt.lazy(new Function0() {
            @NotNull
            @Override
            public final JwdjChangePresenter invoke() {
                JwdjChangePresenter presenter = new JwdjChangePresenter();
                presenter.attachView(ButtJointActivity.this);
                return presenter;
            }
        });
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
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onSuccess(@NotNull Object any) {
        // After a success both fields are reset, ev_x_jwh first and ev_j_jwh last; error resets
        // only one of them.
        ToastKt.showToast(this, "提交成功");
        EditText text = (EditText)this._$_findCachedViewById(R.id.ev_x_jwh);
        this.showSoftInputFromWindowAndClear(text);
        text = (EditText)this._$_findCachedViewById(R.id.ev_j_jwh);
        this.showSoftInputFromWindowAndClear(text);
    }

    @Override
    public void closeMvp() {
        // This goes through getPresenter, so if no presenter exists yet, one is built and attached
        // here just before it is detached.
        getPresenter().detachView();
    }

    // 错误提示
    @Override
    public void error(int status_code, @NotNull String error_msg) {
        ToastKt.showToast(this, error_msg);
        // Only ev_x_jwh is reset; the ev_j_jwh text stays in place for the next submit.
        EditText text = (EditText)this._$_findCachedViewById(R.id.ev_x_jwh);
        this.showSoftInputFromWindowAndClear(text);
    }

    // 布局文件ID
    @Override
    public int getLayoutId() {
        return R.layout.activity_butt_joint;
    }

    // 初始化View
    @Override
    public void initView() {
        this.setToolBar("架位对接");
        // While ck_zjtj is unchecked, pressing done on ev_x_jwh does nothing here. The button
        // below is then the only way to submit.
        InputUtils.setOnDoneListener((EditText)this._$_findCachedViewById(R.id.ev_x_jwh), (InputUtils.ActionCallback) (new InputUtils.ActionCallback() {
            @Override
            public final void onAction() {
                CheckBox box = (CheckBox)ButtJointActivity.this._$_findCachedViewById(R.id.ck_zjtj);
                if (box.isChecked()) {
                    JwdjChangePresenter presenter = ButtJointActivity.presenterOf(ButtJointActivity.this);
                    EditText text = (EditText)ButtJointActivity.this._$_findCachedViewById(R.id.ev_j_jwh);
                    String code = text.getText().toString();
                    EditText newText = (EditText)ButtJointActivity.this._$_findCachedViewById(R.id.ev_x_jwh);
                    presenter.changeCode(code, newText.getText().toString());
                }

            }
        }));
        ((CheckBox)this._$_findCachedViewById(R.id.ck_zjtj)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)ZjtjCheckedListener.INSTANCE);
        ((Button)this._$_findCachedViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Submits whatever both fields hold, with no check of ck_zjtj or of empty text.
                JwdjChangePresenter presenter = ButtJointActivity.presenterOf(ButtJointActivity.this);
                EditText text = (EditText)ButtJointActivity.this._$_findCachedViewById(R.id.ev_j_jwh);
                String code = text.getText().toString();
                EditText newText = (EditText)ButtJointActivity.this._$_findCachedViewById(R.id.ev_x_jwh);
                presenter.changeCode(code, newText.getText().toString());
            }
        });
        ((TextView)this._$_findCachedViewById(R.id.tv_zjdl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox box = (CheckBox)ButtJointActivity.this._$_findCachedViewById(R.id.ck_zjtj);
                CheckBox box1 = (CheckBox)ButtJointActivity.this._$_findCachedViewById(R.id.ck_zjtj);
                // XOR with true negates the current state. The change fires ZjtjCheckedListener,
                // which saves the new value.
                box.setChecked(box1.isChecked() ^ true);
            }
        });
        // This runs after the change listener is attached. Restoring a true value from UserPrefs
        // therefore also calls setZdtj with that same value.
        CheckBox box = (CheckBox)this._$_findCachedViewById(R.id.ck_zjtj);
        box.setChecked((new UserPrefs()).isZdtj());
    }

    // 加载中
    @Override
    public void loading() {
        // Both calls go to the shared CommonDialog instance; stopLoad dismisses the dialog shown
        // here.
        CommonDialog.INSTANCE.showLoading(this.getSelf());
    }

    // 停止加载
    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    /**
     * Static accessor the anonymous listeners in initView use to reach the lazy presenter.
     */
    public static final JwdjChangePresenter presenterOf(ButtJointActivity activity) {
        return activity.getPresenter();
    }

}
