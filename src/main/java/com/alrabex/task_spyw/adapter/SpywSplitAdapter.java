/*
 * Shows the shelf-location split rows of a ShelfItem list and lets the user enter a location code
 * and a quantity for each. The adapter passes its ratio and two flags to every SplitViewHolder it
 * creates, and bindData then puts the row into one of two modes by item.isEmpty(): an editable
 * entry row with a save button, or a locked row with a delete button. User actions are reported
 * through the holder's Function3 listener rather than handled here, and the number field's value
 * is written back into the ShelfItem before each submit callback. Edits to the location code are
 * copied into the item continuously by a SplitTextWatcher.
 */
package com.alrabex.task_spyw.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrabex.task_spyw.R;
import com.alrabex.task_spyw.model.ShelfItem;
import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.ui.util.DecimalMath;

import java.util.ArrayList;
import java.util.List;

public final class SpywSplitAdapter extends BaseAdapter {
   /**
    * Divisor for the pieces tip shown under each row; handed to every holder at creation.
    */
   private float ratio;
   /**
    * Passed to holders as scanVisible; controls whether the scan icon gets its click listener.
    */
   private boolean scanEnabled;
   private boolean editable;

   public SpywSplitAdapter(Context mContext, ArrayList<ShelfItem> list, float ratio, boolean scanEnabled, boolean editable) {
      super(list, mContext);
      Intrinsics.checkParameterIsNotNull(mContext, "mContext");
      Intrinsics.checkParameterIsNotNull(list, "list");
      this.ratio = ratio;
      this.scanEnabled = scanEnabled;
      this.editable = editable;
   }

   /**
    * Inflates item_spyw_huoweifenjie unattached, since RecyclerView adds it; each holder gets the
    * ratio and flags as they are at creation and keeps its own copy.
    */
   public BaseViewHolder<ShelfItem> newViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_spyw_huoweifenjie, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "view");
      return (BaseViewHolder)(new SpywSplitAdapter.SplitViewHolder(view, this.ratio, this.scanEnabled, this.editable));
   }

   /**
    * Forwards to newViewHolder so RecyclerView receives the typed holder.
    */
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
      return (RecyclerView.ViewHolder)this.newViewHolder(group, viewType);
   }

   /**
    * One split row; its fields are fixed per holder, while item and position change on every bind.
    */
   static final class SplitViewHolder extends BaseViewHolder<ShelfItem> {
      private float ratio;
      private boolean scanVisible;
      private boolean showDelete;
      private TextWatcher codeWatcher;

      // The listener receives the item, its position and an action: 0 submit, 1 scan, 2 jgm.
      @Override
      protected void bindData(ShelfItem item, int position) {
         Intrinsics.checkParameterIsNotNull(item, "item");
         View root;
         // A zero quantity clears the number field; any other value is
         // written with String.valueOf, so 12.5f shows as 12.5.
         root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         ((EditText)root.findViewById(R.id.edHuoweiNum)).setText(item.getNum() == 0.0F ? "" : String.valueOf(item.getNum()));

         root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         ((EditText)root.findViewById(R.id.edHuoweiHao)).removeTextChangedListener(this.codeWatcher);
         ((EditText)root.findViewById(R.id.edHuoweiHao)).setText(item.getLocationCode());
         ImageView scanView;
         // This branch only decides whether a scan click listener is attached; the icon's final
         // visibility is set again by the isEmpty check below, which always shows it for empty
         // rows and hides it otherwise. Visibility 0 is View.VISIBLE and 8 is View.GONE.
         if (this.scanVisible) {
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            scanView = (ImageView)root.findViewById(R.id.iv_scan);
            Intrinsics.checkExpressionValueIsNotNull(scanView, "itemView.iv_scan");
            scanView.setVisibility(View.VISIBLE);
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            ((ImageView)root.findViewById(R.id.iv_scan)).setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  Function3 listener = SplitViewHolder.this.getListener();
                  if(listener != null) {
                     // Action 1: the listener gets the item and the position captured at bind
                     // time.
                     Unit result = (Unit)listener.invoke(item, position, Integer.valueOf(1));
                  }

               }
            });
         } else {
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            scanView = (ImageView)root.findViewById(R.id.iv_scan);
            Intrinsics.checkExpressionValueIsNotNull(scanView, "itemView.iv_scan");
            scanView.setVisibility(View.GONE);
         }

         // Empty rows become entry rows: the location field takes focus with its text selected so
         // new input replaces it, both fields are enabled, the button reads 保存 (save) in the
         // toolbar colour, and the quantity is cleared.
         if (item.isEmpty()) {
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            scanView = (ImageView)root.findViewById(R.id.iv_scan);
            Intrinsics.checkExpressionValueIsNotNull(scanView, "itemView.iv_scan");
            scanView.setVisibility(View.VISIBLE);
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            ((EditText)root.findViewById(R.id.edHuoweiHao)).requestFocus();
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            EditText editText = (EditText)root.findViewById(R.id.edHuoweiHao);
            Intrinsics.checkExpressionValueIsNotNull(editText, "itemView.edHuoweiHao");
            editText.setEnabled(true);
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            ((EditText)root.findViewById(R.id.edHuoweiHao)).selectAll();
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            editText = (EditText)root.findViewById(R.id.edHuoweiNum);
            Intrinsics.checkExpressionValueIsNotNull(editText, "itemView.edHuoweiNum");
            editText.setEnabled(true);
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            Button submitButton = (Button)root.findViewById(R.id.btnSubMit);
            Intrinsics.checkExpressionValueIsNotNull(submitButton, "itemView.btnSubMit");
            submitButton.setText("保存");
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            ((Button)root.findViewById(R.id.btnSubMit)).setBackgroundColor(this.getContext().getResources().getColor(R.color.main_toolbar_color));
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            ((EditText)root.findViewById(R.id.edHuoweiNum)).setText("");
         } else {
            // Filled rows are locked: both fields disabled, the scan icon gone, and the same
            // button reused as a red 删除 (delete). Its click still sends action 0, so save and
            // delete share one action code and differ only in the item's state.
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            scanView = (ImageView)root.findViewById(R.id.iv_scan);
            Intrinsics.checkExpressionValueIsNotNull(scanView, "itemView.iv_scan");
            scanView.setVisibility(View.GONE);
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            EditText codeEdit = (EditText)root.findViewById(R.id.edHuoweiHao);
            Intrinsics.checkExpressionValueIsNotNull(codeEdit, "itemView.edHuoweiHao");
            codeEdit.setEnabled(false);
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            EditText numEdit = (EditText)root.findViewById(R.id.edHuoweiNum);
            Intrinsics.checkExpressionValueIsNotNull(numEdit, "itemView.edHuoweiNum");
            numEdit.setEnabled(false);
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            Button submitButton = (Button)root.findViewById(R.id.btnSubMit);
            Intrinsics.checkExpressionValueIsNotNull(submitButton, "itemView.btnSubMit");
            submitButton.setText("删除");
            root = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
            ((Button)root.findViewById(R.id.btnSubMit)).setBackgroundColor(this.getContext().getResources().getColor(R.color.red_text));
         }

         // The jgm button is shown on every row, whatever the mode.
         root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         Button jgmButton = (Button)root.findViewById(R.id.btn_jgm);
         Intrinsics.checkExpressionValueIsNotNull(jgmButton, "itemView.btn_jgm");
         boolean tipEmpty;
         jgmButton.setVisibility(View.VISIBLE);
         // The tip is computed only while it is empty and is then stored on the item; once set,
         // this code never recomputes it, so it reflects the quantity at the first bind. For num
         // 12 and ratio 6 the tip becomes 件数： followed by the result of DecimalMath.divide2(12,
         // 6).
         if (item.getTip().length() == 0) {
            tipEmpty = true;
         } else {
            tipEmpty = false;
         }

         if (tipEmpty) {
            item.setTip("件数：" + DecimalMath.divide2(item.getNum(), this.ratio));
         }

         root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         TextView tipsView = (TextView)root.findViewById(R.id.tv_js_tips);
         Intrinsics.checkExpressionValueIsNotNull(tipsView, "itemView.tv_js_tips");
         tipsView.setText(item.getTip());
         root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         ((Button)root.findViewById(R.id.btnSubMit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               // The typed quantity is parsed before notifying; if it is not a number, such as an
               // empty field, the NumberFormatException is swallowed and the item keeps its
               // previous num, yet the listener is still called with action 0. Leading and
               // trailing spaces are accepted, so " 3 " stores 3.0.
               try {
                  View itemRoot = SplitViewHolder.this.itemView;
                  Intrinsics.checkExpressionValueIsNotNull(itemRoot, "itemView");
                  EditText numEdit = (EditText)itemRoot.findViewById(R.id.edHuoweiNum);
                  Intrinsics.checkExpressionValueIsNotNull(numEdit, "itemView.edHuoweiNum");
                  float num = Float.parseFloat(numEdit.getText().toString());
                  item.setNum(num);
               } catch (NumberFormatException ignored) {
               }

               Function3 listener = SplitViewHolder.this.getListener();
               if(listener != null) {
                  Unit result = (Unit)listener.invoke(item, position, Integer.valueOf(0));
               }

            }
         });
         root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         ((Button)root.findViewById(R.id.btn_jgm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               Function3 listener = SplitViewHolder.this.getListener();
               if(listener != null) {
                  Unit result = (Unit)listener.invoke(item, position, Integer.valueOf(2));
               }

            }
         });
         root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         // The done callback registered through InputUtils repeats the submit steps exactly: parse
         // the quantity into item, then send action 0.
         InputUtils.setOnDoneListener((EditText)root.findViewById(R.id.edHuoweiNum), (InputUtils.ActionCallback)(new InputUtils.ActionCallback() {
            @Override
            public final void onAction() {
               try {
                  View itemRoot = SplitViewHolder.this.itemView;
                  Intrinsics.checkExpressionValueIsNotNull(itemRoot, "itemView");
                  EditText numEdit = (EditText)itemRoot.findViewById(R.id.edHuoweiNum);
                  Intrinsics.checkExpressionValueIsNotNull(numEdit, "itemView.edHuoweiNum");
                  float num = Float.parseFloat(numEdit.getText().toString());
                  item.setNum(num);
               } catch (NumberFormatException ignored) {
               }

               Function3 listener = SplitViewHolder.this.getListener();
               if(listener != null) {
                  Unit result = (Unit)listener.invoke(item, position, Integer.valueOf(0));
               }

            }
         }));
         root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         this.codeWatcher = (TextWatcher)(new SplitTextWatcher(item));
         ((EditText)root.findViewById(R.id.edHuoweiHao)).addTextChangedListener(this.codeWatcher);
      }

      public SplitViewHolder(View itemView, float ratio, boolean scanVisible, boolean showDelete) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
         this.ratio = ratio;
         this.scanVisible = scanVisible;
         this.showDelete = showDelete;
      }
   }
}
