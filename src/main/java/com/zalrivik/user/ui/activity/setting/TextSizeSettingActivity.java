/*
 * Lets the user pick one of six text-size levels, either on a labelled seek bar or with left and
 * right buttons, and previews the level on three sample text views. The level is held in
 * sizeIndex. initView loads it from UserPrefs, moves the seek bar to it and calls applyTextSize,
 * which maps the level to a theme and three text sizes. A touch on the seek bar stores the new
 * level in UserPrefs before applying it. The buttons step sizeIndex by one and move the seek bar
 * to match.
 */
package com.zalrivik.user.ui.activity.setting;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.user.R;
import com.zalrivik.user.helper.bar.CustomSeekbar;
import com.zalrivik.user.helper.bar.SelectionListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class TextSizeSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Label for each level. Its size of 6 caps how far the right button can go, and its order must
     * follow the cases in applyTextSize.
     */
    private final ArrayList<String> labels = new ArrayList();
    /**
     * Current level, from 0 for the first label to 5 for the last.
     */
    private int sizeIndex;
    private HashMap viewCache;

    private final void applyTextSize() {
        // Unit 1 in setTextSize is dp. Levels 0 to 3 make tv1 largest and step down by 2 (level 1
        // gives 20, 18, 16), while levels 4 and 5 make tv3 largest. A level outside 0 to 5 changes
        // nothing.
        switch (sizeIndex) {
            case 0:
                setTheme(R.style.Theme_TextSize_Small);
                ((TextView) _$_findCachedViewById(R.id.tv1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                ((TextView) _$_findCachedViewById(R.id.tv2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                ((TextView) _$_findCachedViewById(R.id.tv3)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                return;
            case 1:
                setTheme(R.style.Theme_TextSize_Medium);
                ((TextView) _$_findCachedViewById(R.id.tv1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                ((TextView) _$_findCachedViewById(R.id.tv2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                ((TextView) _$_findCachedViewById(R.id.tv3)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                return;
            case 2:
                setTheme(R.style.Theme_TextSize_Large);
                ((TextView) _$_findCachedViewById(R.id.tv1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
                ((TextView) _$_findCachedViewById(R.id.tv2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                ((TextView) _$_findCachedViewById(R.id.tv3)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                return;
            case 3:
                setTheme(R.style.Theme_TextSize_Sup_Large);
                ((TextView) _$_findCachedViewById(R.id.tv1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
                ((TextView) _$_findCachedViewById(R.id.tv2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
                ((TextView) _$_findCachedViewById(R.id.tv3)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                return;
            case 4:
                setTheme(R.style.Theme_TextSize_Sup_Large_1);
                ((TextView) _$_findCachedViewById(R.id.tv1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0f);
                ((TextView) _$_findCachedViewById(R.id.tv2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f);
                ((TextView) _$_findCachedViewById(R.id.tv3)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.0f);
                return;
            case 5:
                setTheme(R.style.Theme_TextSize_Sup_Large_2);
                ((TextView) _$_findCachedViewById(R.id.tv1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.0f);
                ((TextView) _$_findCachedViewById(R.id.tv2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34.0f);
                ((TextView) _$_findCachedViewById(R.id.tv3)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.0f);
                return;
            default:
                return;
        }
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Calls findViewById once per id and keeps the result keyed by id, so the repeated seek bar
     * and text view lookups cost a single map read.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    public void closeMvp() {
    }

    public int getLayoutId() {
        return R.layout.activity_text_size_setting;
    }

    public void initView() {
        setToolBar("字体大小设置");
        ((TextView) _$_findCachedViewById(R.id.tv_left)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tv_right)).setOnClickListener(this);
        // Added in level order, so index 0 is the smallest size and index 5 the largest.
        this.labels.add("小");
        this.labels.add("标准");
        this.labels.add("大");
        this.labels.add("超大");
        this.labels.add("超大x1");
        this.labels.add("超大x2");
        ((CustomSeekbar) _$_findCachedViewById(R.id.seekBar)).setLabels(this.labels);
        ((CustomSeekbar) _$_findCachedViewById(R.id.seekBar)).setResponseOnTouch(new SelectionListener() {
            public void onSelect(int index) {
                // The level is stored before it is applied, so the saved level matches what the
                // preview shows.
                new UserPrefs().setTextSizeLevel(index);
                sizeIndex = index;
                applyTextSize();
            }
        });
        // The listener is registered before the stored level is read. setProgress and
        // applyTextSize then show the saved level as soon as the screen opens.
        this.sizeIndex = new UserPrefs().getTextSizeLevel();
        ((CustomSeekbar) _$_findCachedViewById(R.id.seekBar)).setProgress(sizeIndex);
        applyTextSize();
    }

    // Left button lowers the size level, right button raises it, within the label range
    public void onClick(View view) {
        Integer viewId = view == null ? null : Integer.valueOf(view.getId());
        int changed = 0;
        // Left acts only above level 0, and right only below labels.size() - 1, which is 5. A
        // click at either end, or from any other view, leaves changed at 0 and redraws nothing.
        if (viewId != null && viewId.intValue() == R.id.tv_left && this.sizeIndex > 0) {
            this.sizeIndex--;
            changed = 1;
        } else if (viewId != null && viewId.intValue() == R.id.tv_right && this.sizeIndex < this.labels.size() - 1) {
            this.sizeIndex++;
            changed = 1;
        }
        if (changed != 0) {
            ((CustomSeekbar) _$_findCachedViewById(R.id.seekBar)).setProgress(this.sizeIndex);
            applyTextSize();
        }
    }
}
