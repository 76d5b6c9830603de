/*
 * Shows one bill's text and lets the user submit it through a lazily built presenter. That
 * presenter is attached on first use and detached in closeMvp. initView takes the bill number and
 * text from the launching intent. onResult either records success in UserPrefs and closes the
 * screen, or shows the error in a dialog. Leaving through the home button asks for confirmation
 * while UserPrefs says nothing was submitted.
 */
package com.zalrivik.task_dzbq.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_dzbq.R;
import com.zalrivik.task_dzbq.presenter.TagPresenter;
import com.zalrivik.task_dzbq.ui.view.ScrollDetailsView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScrollDetailsActivity extends BaseActivity implements ScrollDetailsView {
    private HashMap<Integer, View> viewCache;
    /**
     * Built on the first getPresenter call, so the activity is attached as the presenter's view
     * only when it is first needed.
     */
    private final Lazy<TagPresenter> presenter = LazyKt.lazy(new Function0<TagPresenter>() {
        @Override
        public TagPresenter invoke() {
            TagPresenter created = new TagPresenter();
            created.attachView(ScrollDetailsActivity.this);
            return created;
        }
    });
    /**
     * Sent with confirmTag; initView replaces it with the intent's djbh extra, which is null when
     * that extra is absent.
     */
    private String billNo = "";

    private TagPresenter getPresenter() {
        return presenter.getValue();
    }

    @Override
    public void onStart(Object any) {
    }

    @Override
    public void onSuccess(Object any) {
    }

    @Override
    public void onCancel(Object any) {
    }

    @Override
    public void closeMvp() {
        // Goes through getPresenter, so if no presenter was used yet, one is created and attached
        // just to be detached.
        this.getPresenter().detachView();
    }

    @Override
    public void onResult(Object any) throws JSONException {
        // Round-trips the payload through Gson so org.json can read it; the payload must serialize
        // to an array whose first element is an array of objects.
        JSONArray ja = new JSONArray((new Gson()).toJson(any));
        // Only the first object of the first inner array is read; an empty array throws
        // JSONException.
        JSONObject obj = ja.getJSONArray(0).getJSONObject(0);
        String errorText = "";
        if (obj.has("error")) {
            errorText = obj.getString("error");
        }

        // Checked after error, so when both keys exist the Column1 text wins.
        if (obj.has("Column1")) {
            errorText = obj.getString("Column1");
        }

        // No error text means the submission succeeded
        if (errorText.length() == 0) {
            // A missing msg key throws here, before setSqrw(true) records the submission that the
            // home-button check later reads.
            String msg = obj.getString("msg");
            (new UserPrefs()).setSqrw(true);
            ToastKt.showToast(this, msg);
            this.finish();
        } else {
            // The activity stays open, so the user can submit again.
            CommonDialog.INSTANCE
                    .showConfirmDialog(this.getSelf(), "错误信息", errorText,
                            "关闭", "确定", new Function2() {
                                // Both buttons only close the dialog
                                @Override
                                public Object invoke(Object position, Object label) {
                                    return Unit.INSTANCE;
                                }
                            });
        }
    }

    @Override
    public void error(int code, String error_msg) {
        ToastKt.showToast(this, error_msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scroll_details;
    }

    @Override
    public void initView() {
        this.billNo = this.getIntent().getStringExtra("djbh");
        TextView teMain = (TextView) this._$_findCachedViewById(R.id.teMain);
        teMain.setText(this.getIntent().getStringExtra("msg"));
        this.setToolBar("单据编号" + this.billNo);
        ((TextView) this._$_findCachedViewById(R.id.teSrollWc))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Submits the current bill with an empty second argument, the same call the leave
                // dialog makes.
                ScrollDetailsActivity.this.getPresenter().confirmTag(ScrollDetailsActivity.this.billNo, "");
            }
        });
    }

    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(this.getSelf());
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, but true is returned for every item, so no selection
        // reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            boolean submitted = (new UserPrefs()).isSqrw();
            if (!submitted) {
                // The prompt names the bill stored at index 0 in UserPrefs, which is read
                // separately from billNo.
                String pendingBillNo = (new UserPrefs()).getDzBqValue(0);
                CommonDialog.INSTANCE.showConfirmDialog(this.getSelf(), "提示",
                        "单据编号为：" + pendingBillNo + "的信息暂未提交，需要提交信息后才能获取新的单据",
                        "退出", "提交信息", new Function2() {
                            @Override
                            public Object invoke(Object position, Object label) {
                                this.invoke(((Number) position).intValue(), (String) label);
                                return Unit.INSTANCE;
                            }

                            public final void invoke(int position, String label) {
                                // Position 0 closes without submitting; any other position submits
                                // billNo and leaves the activity open.
                                if (position == 0) {
                                    ScrollDetailsActivity.this.finish();
                                } else {
                                    ScrollDetailsActivity.this.getPresenter().confirmTag(ScrollDetailsActivity.this.billNo,
                                            "");
                                }

                            }
                        });
            } else {
                this.finish();
            }
        }

        return true;
    }

    public ScrollDetailsActivity() {
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public View _$_findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(viewId);
        // A missing view is cached as null, but get then returns null, so it is searched for again
        // on every call.
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

}
