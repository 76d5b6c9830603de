/*
 * Walks a picker through the line items of one pick order, one item at a time. initView reads the
 * intent extras and asks the lazily built presenter to load the detail. A status-1 result fills
 * items, and resetPosition jumps to the first unpicked item. Confirming a pick calls writeBackOrder;
 * a status-9 result marks the current item picked, and 500 ms later the handler offers submission,
 * wraps to an unpicked item or steps forward. Every step reads and moves the shared position index
 * into items. Status 4 means the order was submitted: it posts an event and closes the screen.
 */
package com.zalrivik.task_agv.ui.activity.zjjh;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.EventMessage;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.LogUtil;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.database.OrderJsonParser;
import com.zalrivik.task_agv.model.TaskInfo;
import com.zalrivik.task_agv.presenter.JqrZjjhPresenter;
import com.zalrivik.task_agv.ui.callback.IndexedJsonHandler;
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;
import com.zalrivik.ui.util.Feedback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 拣货明细
 */
public final class ZjjhMxActivity extends BaseActivity
    implements View.OnClickListener, IndexedStatusHandler, IndexedJsonHandler {

  /**
   * Built on first getPresenter call, with this activity attached as its view; closeMvp detaches
   * it.
   */
  private final Lazy<JqrZjjhPresenter> presenter;

  /**
   * Replaced wholesale on each status-1 result; position always indexes into this list.
   */
  private final ArrayList<TaskInfo> items;
  /** 是否需要扫描核对架位号 */
  private boolean scanMode;
  /**
   * Taken from the "gzt" extra and sent with scanShelf, writeBackOrder and pickTaskSubmit;
   * getStringExtra yields null when the extra is absent, replacing the "" default.
   */
  private String sourceGzt;
  private String locationCode;
  /** 全部拣货完成后可提交任务 */
  private boolean submittable;
  /**
   * Index of the item on screen; onClick and showItem keep it within 0 until items.size().
   */
  private int position;
  private int maxItems;
  /**
   * Created on first lookup by _$_findCachedViewById and emptied by _$_clearFindViewByIdCache.
   */
  private HashMap<Integer, View> viewCache;

  /**
   * Gets the delayed message sent after a pick is confirmed, so the next step runs on the main
   * thread.
   */
  @SuppressLint("HandlerLeak") private final Handler handler;

  public ZjjhMxActivity() {
    presenter = LazyKt.lazy(new Function0() {
      @Override public final JqrZjjhPresenter invoke() {
        JqrZjjhPresenter jqrZjjhPresenter = new JqrZjjhPresenter();
        jqrZjjhPresenter.attachView(ZjjhMxActivity.this);

        return jqrZjjhPresenter;
      }
    });
    items = new ArrayList();
    sourceGzt = "";
    locationCode = "";
    this.handler = new Handler() {
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (ZjjhMxActivity.this.isFinishing()) {
          return;
        }
        // Order matters: completion is checked first, so the last confirmed pick opens the submit
        // dialog rather than moving on. On the last index with work left, it wraps; e.g. 5 items,
        // position 4 just picked, item 1 undone gives position 1 and the toast "2".
        if (ZjjhMxActivity.this.allDone()) {
          ZjjhMxActivity.this.showSubmitDialog();
          ZjjhMxActivity.this.invalidateOptionsMenu();
        } else if (ZjjhMxActivity.this.position + 1 == ZjjhMxActivity.this.items.size()) {
          ZjjhMxActivity.this.position = ZjjhMxActivity.this.findFirstUndone();
          // This branch runs only when an unpicked item remains, so findFirstUndone cannot be -1
          // here; index 0 gets no toast.
          if (ZjjhMxActivity.this.position != 0) {
            int number = ZjjhMxActivity.this.position + 1;
            ToastKt.showToast((Context) ZjjhMxActivity.this, "自动跳转至未拣序号：" + number, 0);
          }

          ZjjhMxActivity.this.showItem();
        } else {
          ((TextView) ZjjhMxActivity.this._$_findCachedViewById(R.id.tv_next)).performClick();
        }
      }
    };
  }

  private final JqrZjjhPresenter getPresenter() {
    Lazy lazy = this.presenter;
    return (JqrZjjhPresenter)lazy.getValue();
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
  public void closeMvp() {
    this.handler.removeCallbacksAndMessages(null);
    getPresenter().detachView();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_zjjh_mx;
  }

  @Override
  public void initView() {
    String extra = this.getIntent().getStringExtra("gzt");
    this.sourceGzt = extra;
    extra = this.getIntent().getStringExtra("jwh");
    this.locationCode = extra;
    this.maxItems = 10;
    try {
      // parseInt(null) also throws NumberFormatException, so a missing or non-numeric "lzs" keeps
      // the value 10.
      this.maxItems = Integer.parseInt(this.getIntent().getStringExtra("lzs"));
    } catch (NumberFormatException ignored) {
    }

    this.setToolBar("拣货明细");
    // When false, the scan input is disabled and showItem fills it with the expected jwh, so
    // confirmation needs no typing.
    this.scanMode = new UserPrefs().isCheckXddjhJwh();
    EditText scanInput = (EditText)this._$_findCachedViewById(R.id.et_scan);
    scanInput.setEnabled(this.scanMode);
    ((TextView)_$_findCachedViewById(R.id.tv_last)).setOnClickListener(this);
    ((TextView)_$_findCachedViewById(R.id.tv_next)).setOnClickListener(this);
    ((TextView)_$_findCachedViewById(R.id.tv_tj)).setOnClickListener(this);
    // The keyboard done action confirms like the tv_tj button, with the empty and mismatch toasts
    // on.
    InputUtils.setOnDoneListener((EditText)this._$_findCachedViewById(R.id.et_scan), new InputUtils.ActionCallback() {
      @Override
      public final void onAction() {
        ZjjhMxActivity.this.submitCurrent(true);
      }
    });
    // The result comes back through onLoadedAt with status 1.
    this.getPresenter().scanShelf(this.sourceGzt, this.locationCode);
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
  public void error(int error_code, String error_msg) {
    ToastKt.showToast((Context)this, error_msg, 0);
  }

  /**
   * 根据任务下标显示任务
   */
  private final void showItem() {
    // Out-of-range positions, such as any index into an empty list, leave the screen unchanged.
    if (this.position >= 0 && this.position < this.items.size()) {
      TaskInfo mxEntity = (TaskInfo)this.items.get(this.position);
      TextView textView = (TextView)this._$_findCachedViewById(R.id.tv_jwh);
      textView.setText(mxEntity.getTargetCode());
      textView = (TextView)this._$_findCachedViewById(R.id.tv_spmch);
      textView.setText(mxEntity.getCarrierCode());
      textView = (TextView)this._$_findCachedViewById(R.id.tv_gg);
      textView.setText(mxEntity.getPalletNo());
      textView = (TextView)this._$_findCachedViewById(R.id.tv_ph);
      textView.setText(mxEntity.getStartLocation());
      textView = (TextView)this._$_findCachedViewById(R.id.tv_zbz);
      textView.setText(mxEntity.lineNo);
      textView = (TextView)this._$_findCachedViewById(R.id.tv_cj);
      textView.setText(mxEntity.zoneCode);
      textView = (TextView)this._$_findCachedViewById(R.id.tv_other);
      String otherMag = mxEntity.getErrorMsg();
      // Turns literal backslash-n sequences from the data into real line breaks.
      String otherText = StringsKt.replace(otherMag, "\\n", "\n", false);
      textView.setText(otherText);
      textView = (TextView)this._$_findCachedViewById(R.id.tv_js);
      textView.setText(mxEntity.getBarcode());
      textView = (TextView)this._$_findCachedViewById(R.id.tv_shl);
      textView.setText(mxEntity.getDetail());
      textView = (TextView)this._$_findCachedViewById(R.id.tv_tj);
      // A picked item cannot be confirmed again.
      textView.setEnabled(!mxEntity.isFinished());
      if (this.scanMode) {
        ((EditText)this._$_findCachedViewById(R.id.et_scan)).setText("");
      } else {
        ((EditText)this._$_findCachedViewById(R.id.et_scan)).setText(((TaskInfo)this.items.get(this.position)).getTargetCode());
      }

      TextView stateView;
      if (((TaskInfo)this.items.get(this.position)).isFinished()) {
        stateView = (TextView)this._$_findCachedViewById(R.id.tv_tj);
        stateView.setText("已拣货");
        ImageView doneIcon = (ImageView)this._$_findCachedViewById(R.id.iv_jhwc);
        doneIcon.setVisibility(View.VISIBLE);
      } else {
        stateView = (TextView)this._$_findCachedViewById(R.id.tv_tj);
        stateView.setText("拣货确认");
        ImageView doneIcon = (ImageView)this._$_findCachedViewById(R.id.iv_jhwc);
        doneIcon.setVisibility(View.GONE);
      }

      // The menu title shows position+1/size, so it is rebuilt on every move.
      this.invalidateOptionsMenu();
      stateView = (TextView)this._$_findCachedViewById(R.id.tv_last);
      // Previous and next are enabled only when a neighbour exists, matching the bounds checked in
      // onClick.
      stateView.setEnabled(this.position > 0);
      stateView = (TextView)this._$_findCachedViewById(R.id.tv_next);
      stateView.setEnabled(this.position + 1 < this.items.size());
    }

  }

  /**
   * 返回第一条未拣货明细的下标，全部已拣返回 -1
   */
  private final int findFirstUndone() {
    int index = 0;

    // Linear scan from index 0, so the lowest unpicked index wins.
    for(int size = this.items.size(); index < size; ++index) {
      if (!((TaskInfo)this.items.get(index)).isFinished()) {
        LogUtil.log("返回位置" + index);
        return index;
      }
    }

    return -1;
  }

  private final void resetPosition() {
    if (this.items.size() == 0) {
      ((MultipleStatusView)this._$_findCachedViewById(R.id.msv_rwmx)).showEmptyMessage("单据异常：没有任务明细");
    } else {
      ((MultipleStatusView)this._$_findCachedViewById(R.id.msv_rwmx)).showContent();
    }

    // If every item is picked, -1 becomes 0 and the submit dialog opens at once; an empty list
    // also yields -1 and takes this branch, but opens no dialog.
    this.position = this.findFirstUndone();
    if (this.position == -1) {
      ++this.position;
      if (!this.items.isEmpty()) {
        this.showSubmitDialog();
      }
    }

    // The toast shows the one-based number, e.g. index 3 shows "4".
    if (this.position != 0) {
      int number = this.position + 1;
      ToastKt.showToast((Context)this, "自动跳转至未拣序号：" + number, 0);
    }

    this.showItem();
  }

  private final boolean allDone() {
    return this.findFirstUndone() == -1;
  }

  /**
   * 提交确认框
   */
  private final void showSubmitDialog() {
    // Set before the dialog opens and never reset in this class, so the menu keeps offering
    // submission from then on.
    this.submittable = true;
    CommonDialog.INSTANCE.showConfirmDialog(this.getSelf(), "提示", "拣货已经完成，是否提交任务", "取消", "提交",
        new Function2() {
      @Override public Object invoke(Object which, Object text) {
        this.invoke(((Number)which).intValue(), (String)text);
        return Unit.INSTANCE;
      }

      public final void invoke(int which, String text) {
        // Only which value 1 submits, sending sourceGzt with the jwh of the item at position.
        if (which == 1) {
          ZjjhMxActivity.this.getPresenter().pickTaskSubmit(ZjjhMxActivity.this.sourceGzt, ((TaskInfo)ZjjhMxActivity.this.items.get(ZjjhMxActivity.this.position)).getTargetCode());
        }

      }
    });

  }

  /**
   * Without scan mode the pick is confirmed directly. In scan mode with the flag false, neither
   * the empty check nor the mismatch check blocks, so writeBackOrder is sent whatever was typed; both
   * callers here pass true.
   */
  private final void submitCurrent(boolean isEmpty2Toast) {
    if (!this.scanMode) {
      TaskInfo currentItem = (TaskInfo) this.items.get(this.position);

      JqrZjjhPresenter jqrZjjhPresenter = this.getPresenter();
      String gzt = this.sourceGzt;
      String djbh = currentItem.batchNo;
      String djsn = currentItem.getOrderNo();
      String jwh = currentItem.getTargetCode();
      jqrZjjhPresenter.writeBackOrder(gzt, djbh, djsn, jwh);
      return;
    }

    String locationInput = ((EditText)this._$_findCachedViewById(R.id.et_scan)).getText().toString();
    if (locationInput.length() == 0 && isEmpty2Toast) {
      ToastKt.showToast(this, "请输入架位号", 0);
      return;
    }

    TextView jwhView = (TextView)this._$_findCachedViewById(R.id.tv_jwh);
    // Compared with the displayed text, which showItem set from the current item's getTargetCode.
    String expectedJwh = jwhView.getText().toString();
    if (!Intrinsics.areEqual(locationInput, expectedJwh) && isEmpty2Toast) {
      ((EditText)this._$_findCachedViewById(R.id.et_scan)).setText("");
      ToastKt.showToast(this, "架位号不匹配，检查一下吧", 0);
    } else {
      TaskInfo currentItem = (TaskInfo)this.items.get(this.position);

      JqrZjjhPresenter jqrZjjhPresenter = this.getPresenter();
      String gzt = this.sourceGzt;
      String djbh = currentItem.batchNo;
      String djsn = currentItem.getOrderNo();
      String jwh = currentItem.getTargetCode();
      jqrZjjhPresenter.writeBackOrder(gzt, djbh, djsn, jwh);
    }

  }

  @Override
  public void onLoadedAt(int status, Object data) throws JSONException {
    // Status 1 carries loaded detail data, 4 follows a submit and 9 follows a confirmed pick;
    // other codes are ignored.
    switch(status) {
      case 1:
        this.items.clear();
        OrderJsonParser parser = new OrderJsonParser();
        Gson gson = new Gson();
        // The response object is serialized back to JSON and parsed as a JSONArray for
        // OrderJsonParser; JSON that is not an array throws the declared JSONException.
        String json = gson.toJson(data);
        JSONArray array = new JSONArray(json);
        this.items.addAll(parser.parseGoods(array));
        this.resetPosition();
        break;
      case 4:
        // Builds a TASK_SUBMITTED EventMessage from the current item's id and passes it to the
        // default EventBus before closing.
        EventBus.getDefault().post(EventMessage.create(((TaskInfo)this.items.get(this.position)).getPriority(), EventMessage.TASK_SUBMITTED));
        ToastKt.showToast((Context)this, "单据已提交", 0);
        this.finish();
        break;
      case 9:
        TextView tjView = (TextView)this._$_findCachedViewById(R.id.tv_tj);
        // The button changes at once, while showItem, which also shows the done icon, runs only if
        // the handler moves to another item.
        tjView.setEnabled(false);
        tjView = (TextView)this._$_findCachedViewById(R.id.tv_tj);
        tjView.setText("已拣货");
        ((TaskInfo)this.items.get(this.position)).setFinished(true);
        // The message carries no data; the handler only uses its arrival. The 500 ms delay keeps
        // the "已拣货" state on screen before the next step.
        this.handler.sendMessageDelayed(new Message(), 500L);
        break;
      default:
        break;
    }
  }

  @Override
  public void onFailed(int status, String message) {
  }

  public void onClick(View v) {
    // A null view gives a null id, so none of the branches below run.
    Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
    // Each move is allowed only inside the list, so position never leaves range through these
    // taps.
    if (this.position > 0 && viewId != null && viewId == R.id.tv_last) {
      Feedback.playSound(this);
      --this.position;
      this.showItem();
    } else if (this.position + 1 < this.items.size() && viewId != null && viewId == R.id.tv_next) {
      Feedback.playSound(this);
      ++this.position;
      this.showItem();
    } else if (viewId != null && viewId == R.id.tv_tj) {
      Feedback.playSound(this);
      this.submitCurrent(true);
    }

  }

  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.right, menu);
    return true;
  }

  public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem item;
    StringBuilder builder;
    // With position 2 of 5 items the title reads "3/5", or "3/5,提交" once submittable is set.
    if (this.submittable) {
      if (menu != null) {
        item = menu.findItem(R.id.right);
        if (item != null) {
          builder = (new StringBuilder()).append("");
          int current = ZjjhMxActivity.this.position + 1;
          builder = builder.append(current).append('/');
          int total = ZjjhMxActivity.this.items.size();
          item.setTitle(builder.append(total).append(",提交").toString());
        }
      }
    } else if (menu != null) {
      item = menu.findItem(R.id.right);
      if (item != null) {
        builder = (new StringBuilder()).append("");
        int current = ZjjhMxActivity.this.position + 1;
        builder = builder.append(current).append('/');
        int total = ZjjhMxActivity.this.items.size();
        item.setTitle(builder.append(total).toString());
      }
    }

    return super.onPrepareOptionsMenu(menu);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    // Tapping the title reopens the submit dialog only after all picks are done.
    if (item.getItemId() == R.id.right && this.submittable) {
      this.showSubmitDialog();
    }

    return super.onOptionsItemSelected(item);
  }
}
