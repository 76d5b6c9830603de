/*
 * Builds the first step of adding a report control: the user types a name, taps option labels that
 * each set one fixed value (type, text size, key) and echo it in a toast, and taps the add button
 * to append a styled row to a container. The name field's text watcher copies every edit into the
 * text field through the static setText, and addTextView reads text and textSize at the moment of
 * the click. initView must run first, because it registers every click listener and the watcher.
 * The toolbar menu's next item opens AddCReportTwoActivity.
 */
package com.zalrivik.user.ui.activity.setting;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.ui.toast.ToastKt;
import com.zalrivik.user.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class AddCReportFirstActivity extends BaseActivity implements View.OnClickListener {
    private HashMap _$_findViewCache;
    private final ArrayList<String> items = new ArrayList<>();
    private final ArrayList<Integer> fontSizes = new ArrayList<>();
    private final ArrayList<String> labels = new ArrayList<>();
    /**
     * Always mirrors the name field, since it is rewritten on every edit; an empty field gives a
     * blank row.
     */
    private String text = "";
    private String type = "";
    /**
     * Size handed to TextView.setTextSize(float), which reads it as sp; the size option only ever
     * sets it back to 14.
     */
    private int textSize = 14;
    private String key = "";

    private final void initFontSizes() {
        fontSizes.add(10);
        fontSizes.add(12);
        fontSizes.add(13);
        fontSizes.add(14);
        fontSizes.add(15);
        fontSizes.add(16);
        fontSizes.add(18);
    }

    // Used by the name field's text watcher to keep the entered text.
    public static final void setText(AddCReportFirstActivity activity, String text) {
        activity.text = text;
    }

    /**
     * Each call makes a new TextView from the current text and textSize, so rows added earlier
     * keep the values they had when they were added.
     */
    private final void addTextView() {
        TextView textView = new TextView(this);
        textView.setTextSize(textSize);
        textView.setText(text);
        textView.setTextColor(this.getResources().getColor(R.color.fuhe_text_left));
        textView.setPadding(20, 20, 20, 20);
        // -1 is the colour int 0xFFFFFFFF, opaque white.
        textView.setBackgroundColor(Color.WHITE);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                this.getResources().getDrawable(R.mipmap.right_gray_2), null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the container width and is
        // as tall as its text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 2-pixel top margin leaves a small gap between stacked rows.
        params.topMargin = 2;
        textView.setLayoutParams(params);
        ((LinearLayout) this._$_findCachedViewById(R.id.ll_showview)).addView(textView);
    }

    @Override
    public void closeMvp() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_creport;
    }

    @Override
    public void initView() {
        this.setToolBar("添加控件");
        this.initFontSizes();
        ((Button) this._$_findCachedViewById(R.id.btn_add_view)).setOnClickListener(this);
        ((TextView) this._$_findCachedViewById(R.id.tv_add_lx)).setOnClickListener(this);
        ((TextView) this._$_findCachedViewById(R.id.tv_add_size)).setOnClickListener(this);
        ((TextView) this._$_findCachedViewById(R.id.tv_add_cs)).setOnClickListener(this);
        EditText input = (EditText) this._$_findCachedViewById(R.id.ev_add_mc);
        // onTextChanged receives the whole current content, not only the changed part, so storing
        // it keeps text in step with the field.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AddCReportFirstActivity.setText(AddCReportFirstActivity.this, String.valueOf(s));
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        input.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, so no branch matches and the click is ignored.
        Integer id = v != null ? Integer.valueOf(v.getId()) : null;
        if (id != null && id.intValue() == R.id.btn_add_view) {
            this.addTextView();
        } else if (id != null && id.intValue() == R.id.tv_add_lx) {
            // The option values are fixed; tapping an option again sets the same value.
            this.type = "input";
            ToastKt.showToast(this, this.type);
        } else if (id != null && id.intValue() == R.id.tv_add_size) {
            this.textSize = 14;
            ToastKt.showToast(this, String.valueOf(this.textSize));
        } else if (id != null && id.intValue() == R.id.tv_add_cs) {
            this.key = "djbh";
            ToastKt.showToast(this, this.key);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Only item_next is handled here; every item still goes on to the superclass.
        if (item.getItemId() == R.id.item_next) {
            this.startActivity(new Intent(
                    this, AddCReportTwoActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    public View _$_findCachedViewById(int i) {
        // The cache is created on first lookup, so clearing it only resets the map and never
        // forces a rebuild.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A null result is stored too, but a stored null reads back as a miss, so that id is
        // searched again on the next call.
        if (view == null) {
            view = this.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
