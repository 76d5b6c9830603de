/*
 * Builds a query form from a report's configured controls and, on search, turns the entered values
 * into a parameter map for the report screen. withEntity supplies the CodeQuery. initView then
 * creates the controls list and calls buildControls, which adds one row per item and records a
 * FilterField for each. onClick reads those FilterFields back and maps each parameter name, the
 * item's barcode without @, to the chosen option value or the entered text. It then adds showid
 * and starts ZdyReportActivity with the map. View lookups go through a cache that is cleared when
 * the view is destroyed.
 */
package com.zalrivik.task_zdybb.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseFragment;
import com.zalrivik.basics.utils.TimeUtil;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_zdybb.R;
import com.zalrivik.task_zdybb.model.CodeQuery;
import com.zalrivik.task_zdybb.model.FilterField;
import com.zalrivik.task_zdybb.model.GoodsItem;
import com.zalrivik.task_zdybb.model.OptionItem;
import com.zalrivik.task_zdybb.helper.ReportFormViews;
import com.zalrivik.task_zdybb.ui.activity.ZdyReportActivity;
import com.zalrivik.task_zdybb.ui.contract.ComboBoxListener;
import com.zalrivik.ui.toast.ToastKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ControlFragment extends BaseFragment implements View.OnClickListener {
   /**
    * Row factory, created anew in each buildControls call; accessCManager throws if it is read
    * before that.
    */
   private ReportFormViews cManager;
   /**
    * Set only by withEntity; buildControls and onClick throw if it is missing.
    */
   private CodeQuery cEntity;
   /**
    * Date shown in every DateTimePicker row; it is filled once when empty and kept for later
    * rebuilds.
    */
   private String dateValue = "";
   /**
    * Filled by buildControls and read by onClick. ComboBox entries are added when their row
    * callback runs. While the list is null, adds are skipped, but onClick throws.
    */
   private ArrayList<FilterField> controls;
   /**
    * Views by id, created on first lookup and cleared in onDestroyView.
    */
   private HashMap viewCache;

   // Adds one input row per configured query control, keyed by the control type
   private final void buildControls() {
      // A fresh factory for each build, bound to the host activity.
      this.cManager = new ReportFormViews(this.getHostActivity());
      CodeQuery entity = this.cEntity;
      if (entity == null) {
         Intrinsics.throwUninitializedPropertyAccessException("cEntity");
      }

      ArrayList<GoodsItem> items = entity.getItems();
      // An empty item list shows the empty message. A null list shows content and then throws at
      // the null check below. A non-empty list shows content and goes on to build rows.
      if (items != null && items.size() == 0) {
         ((MultipleStatusView)this.findCachedView(R.id.msv_zdy_control)).showEmptyMessage("报表未设置查询，无法展示数据");
      } else {
         ((MultipleStatusView)this.findCachedView(R.id.msv_zdy_control)).showContent();
      }

      ReportFormViews manager;
      if (items == null) {
         Intrinsics.throwNpe();
      }

      for (final GoodsItem item : items) {
         // Switches on hashCode and then confirms with equals, so only the exact units ComboBox,
         // TextBox and DateTimePicker build a row; any other unit adds nothing.
         switch(item.getUnit().hashCode()) {
         case -547674755:
            if (item.getUnit().equals("ComboBox")) {
               manager = this.cManager;
               if (manager == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("cManager");
               }

               // The spinner row comes back through this callback. It appends the row and a
               // divider, then records the spinner with the item's options so onClick can turn the
               // selected index into an option value.
               ComboBoxListener listener = (new ComboBoxListener() {
                  @Override
                  public void addComboBox(Spinner spinner, LinearLayout linearLayout) {
                     Intrinsics.checkParameterIsNotNull(spinner, "spinner");
                     Intrinsics.checkParameterIsNotNull(linearLayout, "linearLayout");
                     ((LinearLayout)ControlFragment.this.findCachedView(R.id.ll_controls)).addView(linearLayout);
                     ((LinearLayout)ControlFragment.this.findCachedView(R.id.ll_controls)).addView(ControlFragment.accessCManager(ControlFragment.this).createDivider());
                     FilterField field = new FilterField();
                     field.setSpinner(spinner);
                     String text = item.getUnit();
                     field.setKey(text);
                     text = item.getBarcode();
                     field.setValue(text);
                     text = item.getName();
                     field.setHint(text);
                     ArrayList options = item.getOptions();
                     field.setOptions(options);
                     ArrayList list = ControlFragment.accessControls(ControlFragment.this);
                     if (list != null) {
                        list.add(field);
                     }

                  }
               });
               String name = item.getName();
               String spec = item.getSpec();
               ArrayList options = item.getOptions();
               manager.createSpinnerRow(options, spec, name, listener);
            }
            break;
         case 246787390:
            if (item.getUnit().equals("TextBox")) {
               manager = this.cManager;
               if (manager == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("cManager");
               }

               // The EditText itself is stored as the FilterField label, so onClick reads the
               // typed text from it.
               EditText input = manager.createInputField(item.getSpec(), item.getName());
               ((LinearLayout)this.findCachedView(R.id.ll_controls)).addView(input);
               ((LinearLayout)this.findCachedView(R.id.ll_controls)).addView(manager.createDivider());
               FilterField field = new FilterField();
               field.setLabel(input);
               String text = item.getUnit();
               field.setKey(text);
               text = item.getBarcode();
               field.setValue(text);
               text = item.getName();
               field.setHint(text);
               ArrayList<FilterField> list = this.controls;
               if (list != null) {
                  list.add(field);
               }
            }
            break;
         case 966955049:
            if (item.getUnit().equals("DateTimePicker")) {
               // All date rows share dateValue. The default is computed only the first time, by
               // getNextDay with "-1" applied to TimeUtil.getStringDate().
               if (this.dateValue.length() == 0) {
                  String yesterday = TimeUtil.getNextDay(TimeUtil.getStringDate(), "-1");
                  Intrinsics.checkExpressionValueIsNotNull(yesterday, "TimeUtil.getNextDay(Time…il.getStringDate(), \"-1\")");
                  this.dateValue = yesterday;
               }

               manager = this.cManager;
               if (manager == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("cManager");
               }

               // The returned TextView shows the date and is stored as the label, so onClick reads
               // the date text from it after stripping the hint prefix.
               TextView dateView = manager.createDateRow(item.getName(), this.dateValue);
               ((LinearLayout)this.findCachedView(R.id.ll_controls)).addView(dateView);
               ((LinearLayout)this.findCachedView(R.id.ll_controls)).addView(manager.createDivider());
               FilterField field = new FilterField();
               field.setLabel(dateView);
               String text = item.getUnit();
               field.setKey(text);
               text = item.getBarcode();
               field.setValue(text);
               text = item.getName();
               field.setHint(text);
               ArrayList<FilterField> list = this.controls;
               if (list != null) {
                  list.add(field);
               }
            }
         }
      }

   }

   @Override
   public void releaseResources() {
   }

   @Override
   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onClick(View v) {
      try {
         HashMap<String, String> params = new HashMap<>();
         ArrayList<FilterField> fields = this.controls;
         if (fields == null) {
            Intrinsics.throwNpe();
         }

         for (FilterField field : fields) {
            if (Intrinsics.areEqual(field.getKey(), "ComboBox")) {
               // ComboBox fields with no options add no parameter at all.
               if (field.getOptions().size() > 0) {
                  // The parameter name is the item's barcode with every @ removed, e.g. @dept
                  // becomes dept.
                  String key = StringsKt.replace(field.getValue(), "@", "", false);
                  ArrayList<OptionItem> options = field.getOptions();
                  Spinner spinner = field.getSpinner();
                  if (spinner == null) {
                     Intrinsics.throwNpe();
                  }

                  // The spinner's selected position is used as an index into options, so the two
                  // must list entries in the same order.
                  params.put(key, options.get(spinner.getSelectedItemPosition()).getValue());
               }
               continue;
            }

            TextView label = field.getLabel();
            // Text and date rows show the hint and a full-width colon before the value, so that
            // prefix is removed. For example, hint Name, text Name：abc and barcode @name give
            // name=abc. A null label gives the string null.
            String text = StringsKt.replace(String.valueOf(label != null ? label.getText() : null), field.getHint() + "：", "", false);
            params.put(StringsKt.replace(field.getValue(), "@", "", false), text);
         }

         CodeQuery entity = this.cEntity;
         if (entity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cEntity");
         }

         String showId = entity.getCode();
         // Put after the fields, so showid always holds the entity code even if a field used that
         // name.
         params.put("showid", showId);
         // HashMap is Serializable, so the whole map travels as one intent extra under the key
         // map.
         Intent intent = (new Intent(this.getHostActivity(), ZdyReportActivity.class)).putExtra("map", params);
         this.startActivity(intent);
      } catch (Exception e) {
         String stackTrace = Log.getStackTraceString((Throwable)e);
         Intrinsics.checkExpressionValueIsNotNull(stackTrace, "Log.getStackTraceString(e)");
         ToastKt.showToast(this, stackTrace);
      }

   }

   /**
    * Returns a new fragment holding cEntity and leaves the receiver unchanged; it must be used
    * before the fragment is shown, because initView reads cEntity.
    */
   public final ControlFragment withEntity(CodeQuery cEntity) {
      Intrinsics.checkParameterIsNotNull(cEntity, "cEntity");
      ControlFragment fragment = new ControlFragment();
      fragment.cEntity = cEntity;
      return fragment;
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_zdy_control;
   }

   @Override
   public void initView() {
      // A new list on each initView, so entries from an earlier view are dropped before
      // buildControls refills it; it must exist first or buildControls records nothing.
      this.controls = new ArrayList();
      ((Button)this.findCachedView(R.id.btn_zdy_search)).setOnClickListener(this);
      this.buildControls();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cached views belong to the destroyed hierarchy, so they are dropped to keep a recreated
      // view from receiving stale ones.
      this.clearViewCache();
   }

   @Override
   public View findCachedView(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(viewId);
      if (view == null) {
         View root = this.getView();
         // With no root view, nothing is looked up or cached, and null is returned.
         if (root == null) {
            return null;
         }

         view = root.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }

   /**
    * Lets the ComboBox callback reach the private row factory; it throws if buildControls has not
    * set it.
    */
   public static final ReportFormViews accessCManager(ControlFragment fragment) {
      ReportFormViews manager = fragment.cManager;
      if (manager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("cManager");
      }

      return manager;
   }

   /**
    * Returns the live list, or null before initView.
    */
   public static final ArrayList accessControls(ControlFragment fragment) {
      return fragment.controls;
   }
}
