/*
 * Base for the app's screens. onCreate applies the saved text size theme, inflates the subclass
 * layout, calls the event bus with this activity, recolors every EditText cursor, and then calls
 * initView and initData; onDestroy calls the bus again and then closeMvp. Subclasses supply
 * getLayoutId, initView and closeMvp. The toolbar helpers need toolbar and teViewTitle in the
 * layout.
 */
package com.zalrivik.basics.base;

import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.R;
import com.zalrivik.basics.utils.TextSizeUtils;
import com.zalrivik.basics.utils.UserPrefs;

import java.lang.reflect.Field;
import java.util.HashMap;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity implements CustomAdapt {
    /**
     * Map from view id to view, created on first lookup and filled lazily.
     */
    private HashMap viewCache;

    /**
     * Holds a value whose invoke returns this activity; getSelf reads it back through getValue.
     */
    private final Lazy selfDelegate = LazyKt.lazy(new Function0<BaseActivity>() {
        @Override
        public BaseActivity invoke() {
            return BaseActivity.this;
        }
    });

    // 通过反射把所有 EditText 的光标替换为 cursor_red
    private final void applyCursorStyle(View view) {
        try {
            // Walks the tree depth first, so an EditText nested in any group is reached by the
            // recursive call on each child.
            if (view instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view;
                int count = parent.getChildCount();

                for (int i = 0; i < count; ++i) {
                    View child = parent.getChildAt(i);
                    if (child instanceof EditText) {
                        // The private cursor field of TextView is set to the red cursor through
                        // reflection; if the field is missing or blocked, styling is skipped.
                        Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                        field.setAccessible(true);
                        field.set(child, R.drawable.cursor_red);
                    }

                    this.applyCursorStyle(child);
                }
            }

        } catch (Exception e) {
            // Newer Android versions block the field; the default cursor stays.
        }
    }

    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<Integer, View>();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            // A missing id caches null, so that id is looked up again next time.
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    protected final Activity getSelf() {
        return (Activity) this.selfDelegate.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //加载用户自定义的字体大小样式
        TextSizeUtils.textSizeLevel = new UserPrefs().getTextSizeLevel();

        switch (TextSizeUtils.textSizeLevel)
        {
            case 0:
                setTheme(R.style.Theme_TextSize_Small);
                break;
            case 1:
                setTheme(R.style.Theme_TextSize_Medium);
                break;
            case 2:
                setTheme(R.style.Theme_TextSize_Large);
                break;
            case 3:
                setTheme(R.style.Theme_TextSize_Sup_Large);
                break;
            case 4:
                setTheme(R.style.Theme_TextSize_Sup_Large_1);
                break;
            case 5:
                setTheme(R.style.Theme_TextSize_Sup_Large_2);
                break;
            default:
                break;
        }
        // The layout must be set before applyCursorStyle, which only reaches views already in the
        // decor tree, and before initView and initData run.
        this.setContentView(this.getLayoutId());
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        this.applyCursorStyle(decorView);
        this.initView();
        this.initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the item with this id finishes the screen; true is returned for every item, so the
        // superclass handler is never reached.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return true;
    }


    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bus is called with this activity here, as it was in onCreate, and closeMvp runs
        // last.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        this.closeMvp();
    }

    @Subscribe(threadMode = ThreadMode.MAIN
    )
    public final void fromEventbus(Application app) {
    }

    public final void setToolBar(String name) {
        // The toolbar and teViewTitle are read through the view cache, so a layout missing either
        // id gives null and a NullPointerException; the built-in title is hidden so that only
        // teViewTitle shows the name.
        this.setSupportActionBar((Toolbar) this.findCachedViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        ((Toolbar) this.findCachedViewById(R.id.toolbar)).setNavigationIcon(R.mipmap.main_back);
        TextView teViewTitle = (TextView) this.findCachedViewById(R.id.teViewTitle);
        teViewTitle.setText(name);
    }

    public final void setToolBar(String toolBarTitle, int mBarColor) {
        ((Toolbar) this.findCachedViewById(R.id.toolbar)).setBackgroundResource(mBarColor);
        this.setSupportActionBar((Toolbar) this.findCachedViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        ((Toolbar) this.findCachedViewById(R.id.toolbar)).setNavigationIcon(R.mipmap.main_back);
        TextView teViewTitle = (TextView) this.findCachedViewById(R.id.teViewTitle);
        teViewTitle.setText(toolBarTitle);
        ((TextView) this.findCachedViewById(R.id.teViewTitle)).setTextColor(this.getResources().getColor(R.color.white));
    }

    public final void setToolBar(String title, int mDrawableId, int mBarColor) {
        ((Toolbar) this.findCachedViewById(R.id.toolbar)).setBackgroundResource(mBarColor);
        this.setSupportActionBar((Toolbar) this.findCachedViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        ((Toolbar) this.findCachedViewById(R.id.toolbar)).setNavigationIcon(R.mipmap.main_back);
        TextView teViewTitle = (TextView) this.findCachedViewById(R.id.teViewTitle);
        teViewTitle.setText(title);
        // The drawable is loaded through AppConfig's stored context, so AppConfig.init must have
        // run first; it is drawn left of the title with 5 pixels of padding.
        Drawable drawable = AppConfig.INSTANCE.getContext().getResources().getDrawable(mDrawableId);
        ((TextView) this.findCachedViewById(R.id.teViewTitle)).setTextColor(this.getResources().getColor(R.color.white));
        ((TextView) this.findCachedViewById(R.id.teViewTitle)).setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
        TextView titleView = (TextView) this.findCachedViewById(R.id.teViewTitle);
        titleView.setCompoundDrawablePadding(5);
    }

    public abstract void initView();

    public abstract int getLayoutId();

    public abstract void closeMvp();



    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth false, screens are scaled so that their height equals 667 dp.
        return 667.0F;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    public final void showSoftInputFromWindow(EditText editText) {
        // Makes the field focusable even if the layout disabled that, then requests focus before
        // the window's soft input mode is changed.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public final void showSoftInputFromWindowAndClear(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The text is cleared after focus is taken, so the field is focused and empty when input
        // begins.
        editText.setText("");
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
