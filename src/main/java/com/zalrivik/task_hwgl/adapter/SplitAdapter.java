/*
 * Lists SplitItem rows, each pairing a location code with a quantity, and turns row interactions
 * into calls to a callback held by BaseViewHolder. The adapter stores a divisor quantity and two
 * flags and copies them into every SplitViewHolder it creates. bindData then puts the row into an
 * editable save mode when the item is empty, or a locked delete mode otherwise, fills a cached
 * tip, and wires the buttons. Every action reaches the callback as (item, position, code): 0 for
 * the save/delete button and the keyboard done action, 1 for the scan icon, 2 for the btn_jgm
 * button. Typed location text flows back into the item through ItemTextWatcher.
 */
package com.zalrivik.task_hwgl.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.task_hwgl.R;
import com.zalrivik.task_hwgl.model.SplitItem;
import com.zalrivik.ui.util.DecimalMath;

import java.util.ArrayList;

public final class SplitAdapter extends BaseAdapter<SplitItem> {
    /**
     * Divisor for the piece-count tip: each row's tip divides the item quantity by this value.
     */
    private float quantity;
    private boolean withUnit;
    private boolean showScan;

    public SplitAdapter(Context mContext, ArrayList<SplitItem> list, float quantity,
                        boolean withUnit, boolean showScan) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.quantity = quantity;
        this.withUnit = withUnit;
        this.showScan = showScan;
    }

    /**
     * Arguments go to the holder by position, so the adapter's withUnit fills the holder's
     * showScan and the adapter's showScan fills highlight.
     */
    public BaseViewHolder<SplitItem> newViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_huoweifenjie, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        float quantity = this.quantity;
        boolean withUnit = this.withUnit;
        boolean showScan = this.showScan;
        return (BaseViewHolder) (new SplitAdapter.SplitViewHolder(view, quantity, withUnit, showScan));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return newViewHolder(group, viewType);
    }

    static final class SplitViewHolder extends BaseViewHolder<SplitItem> {
        private float quantity;
        private boolean showScan;
        private boolean highlight;
        private ItemTextWatcher locationWatcher;

        public SplitViewHolder(View itemView, float quantity, boolean showScan, boolean highlight) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            this.quantity = quantity;
            this.showScan = showScan;
            this.highlight = highlight;
        }

        /**
         * Runs on every bind of a possibly recycled row, so each view state that differs between
         * modes is set in both branches; item and position are captured by the listeners created
         * here.
         */
        protected void bindData(final SplitItem item, final int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");

            // Only non-zero quantities are written here; the empty-item branch below clears the
            // field itself.
            if (item.getQuantity() != 0.0F) {
                EditText quantityEdit = (EditText) this.itemView.findViewById(R.id.edHuoweiNum);
                quantityEdit.setText(item.getQuantity() == 0.0F ? "" : String.valueOf(item.getQuantity()));
            }
            EditText editText = (EditText) this.itemView.findViewById(R.id.edHuoweiHao);
            if (locationWatcher != null) {
                editText.removeTextChangedListener(locationWatcher);
            }
            editText.setText(item.getLocationCode());
            // The icon visibility set here is overridden by the isEmpty branch below, which
            // decides the final state; the click listener attached here stays and reports action
            // code 1.
            if (showScan) {
                ImageView scanView = (ImageView) this.itemView.findViewById(R.id.iv_scan);
                Intrinsics.checkExpressionValueIsNotNull(scanView, "itemView.iv_scan");
                scanView.setVisibility(View.VISIBLE);
                ImageView scanButton = (ImageView) this.itemView.findViewById(R.id.iv_scan);
                scanButton.setOnClickListener((new View.OnClickListener() {
                    public final void onClick(View it) {
                        Function3 callback = callbackOf(SplitAdapter.SplitViewHolder.this);
                        if (callback != null) {
                            Unit result = (Unit) callback.invoke(item, position, 1);
                        }

                    }
                }));
            } else {
                ImageView scanView = (ImageView) this.itemView.findViewById(R.id.iv_scan);
                Intrinsics.checkExpressionValueIsNotNull(scanView, "itemView.iv_scan");
                scanView.setVisibility(View.GONE);
            }

            // Empty item: location and quantity become editable, focus goes to the location field
            // with its text selected so a scan or typing replaces it, the quantity is cleared and
            // the button reads save on the toolbar colour.
            if (item.isEmpty()) {
                ImageView scanView = (ImageView) this.itemView.findViewById(R.id.iv_scan);
                Intrinsics.checkExpressionValueIsNotNull(scanView, "itemView.iv_scan");
                scanView.setVisibility(View.VISIBLE);
                ((EditText) this.itemView.findViewById(R.id.edHuoweiHao)).requestFocus();
                editText = (EditText) this.itemView.findViewById(R.id.edHuoweiHao);
                Intrinsics.checkExpressionValueIsNotNull(editText, "itemView.edHuoweiHao");
                editText.setEnabled(true);
                ((EditText) this.itemView.findViewById(R.id.edHuoweiHao)).selectAll();
                editText = (EditText) this.itemView.findViewById(R.id.edHuoweiNum);
                Intrinsics.checkExpressionValueIsNotNull(editText, "itemView.edHuoweiNum");
                editText.setEnabled(true);
                Button submitButton = (Button) this.itemView.findViewById(R.id.btnSubMit);
                Intrinsics.checkExpressionValueIsNotNull(submitButton, "itemView.btnSubMit");
                submitButton.setText("保存");
                submitButton = (Button) this.itemView.findViewById(R.id.btnSubMit);
                submitButton.setBackgroundColor(getContext().getResources().getColor(R.color.main_toolbar_color));
                editText = (EditText) this.itemView.findViewById(R.id.edHuoweiNum);
                editText.setText("");
            } else {
                // Filled item: both fields are locked, scan is hidden, and the same button becomes
                // a red delete. The callback gets code 0 in either mode, so the receiver must tell
                // the modes apart from the item.
                ImageView scanView = (ImageView) this.itemView.findViewById(R.id.iv_scan);
                Intrinsics.checkExpressionValueIsNotNull(scanView, "itemView.iv_scan");
                scanView.setVisibility(View.GONE);
                editText = (EditText) this.itemView.findViewById(R.id.edHuoweiHao);
                Intrinsics.checkExpressionValueIsNotNull(editText, "itemView.edHuoweiHao");
                editText.setEnabled(false);
                editText = (EditText) this.itemView.findViewById(R.id.edHuoweiNum);
                Intrinsics.checkExpressionValueIsNotNull(editText, "itemView.edHuoweiNum");
                editText.setEnabled(false);
                Button submitButton = (Button) this.itemView.findViewById(R.id.btnSubMit);
                Intrinsics.checkExpressionValueIsNotNull(submitButton, "itemView.btnSubMit");
                submitButton.setText("删除");
                submitButton = (Button) this.itemView.findViewById(R.id.btnSubMit);
                submitButton.setBackgroundColor(getContext().getResources().getColor(R.color.red_text));
            }

            Button jgmButton = (Button) this.itemView.findViewById(R.id.btn_jgm);
            Intrinsics.checkExpressionValueIsNotNull(jgmButton, "itemView.btn_jgm");
            jgmButton.setVisibility(View.VISIBLE);
            // The tip is built only while empty and then stored on the item, so later binds reuse
            // it even if the quantity changes. For an item quantity of 12 and a divisor of 6 it is
            // the label followed by DecimalMath.divide2(12, 6).
            if (item.getTip().length() == 0) {
                StringBuilder tip = new StringBuilder();
                tip.append("件数：").append(DecimalMath.divide2(item.getQuantity(), quantity));
                item.setTip(tip.toString());
            }

            TextView tipsView = (TextView) this.itemView.findViewById(R.id.tv_js_tips);
            Intrinsics.checkExpressionValueIsNotNull(tipsView, "itemView.tv_js_tips");
            tipsView.setText(item.getTip());
            Button submitButton = (Button) this.itemView.findViewById(R.id.btnSubMit);
            submitButton.setOnClickListener((new Button.OnClickListener() {
                public final void onClick(View it) {
                    // The typed quantity is written to the item before the callback. Unparsable or
                    // empty text throws NumberFormatException, which is swallowed, so the item
                    // keeps its previous quantity and the callback still fires.
                    try {
                        EditText numberEdit = (EditText) itemView.findViewById(R.id.edHuoweiNum);
                        Intrinsics.checkExpressionValueIsNotNull(numberEdit, "itemView.edHuoweiNum");
                        float qauntity = Float.parseFloat(numberEdit.getText().toString());
                        item.setQuantity(qauntity);
                    } catch (NumberFormatException ignored) {
                    }

                    Function3 callback = callbackOf(SplitAdapter.SplitViewHolder.this);
                    if (callback != null) {
                        Unit result = (Unit) callback.invoke(item, position, 0);
                    }

                }
            }));
            // Shown for every row regardless of mode; reports action code 2.
            jgmButton = (Button) this.itemView.findViewById(R.id.btn_jgm);
            jgmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function3 callback = callbackOf(SplitAdapter.SplitViewHolder.this);
                    if (callback != null) {
                        Unit result = (Unit) callback.invoke(item, position, 2);
                    }
                }
            });
            EditText numberInput = (EditText) this.itemView.findViewById(R.id.edHuoweiNum);
            // The keyboard done action repeats the button's parse-then-callback, also with code 0.
            InputUtils.setOnDoneListener(numberInput, ((InputUtils.ActionCallback) (new InputUtils.ActionCallback() {
                public final void onAction() {
                    try {
                        EditText numberEdit = (EditText) itemView.findViewById(R.id.edHuoweiNum);
                        Intrinsics.checkExpressionValueIsNotNull(numberEdit, "itemView.edHuoweiNum");
                        float qauntity = Float.parseFloat(numberEdit.getText().toString());
                        item.setQuantity(qauntity);
                    } catch (NumberFormatException ignored) {
                    }

                    Function3 callback = callbackOf(SplitAdapter.SplitViewHolder.this);
                    if (callback != null) {
                        Unit result = (Unit) callback.invoke(item, position, 0);
                    }

                }
            })));
            EditText locationInput = (EditText) this.itemView.findViewById(R.id.edHuoweiHao);
            // Keeps the item's location code in step with what is typed, so the item passed to the
            // callback already carries the typed location.
            locationWatcher = new ItemTextWatcher(item);
            locationInput.addTextChangedListener(locationWatcher);
        }

        /**
         * Static accessor the listeners use to fetch the holder's callback at click time rather
         * than at bind time; it may be null, hence the check before each invoke.
         */
        public static final Function3 callbackOf(SplitAdapter.SplitViewHolder holder) {
            return holder.getCallback();
        }
    }
}
