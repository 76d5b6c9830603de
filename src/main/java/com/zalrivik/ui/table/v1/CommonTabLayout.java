/*
 * A row of equal-width tabs, each an optional icon over a title, built from TabItem entries. The
 * selected tab shows its selected icon and the accent colour. A tap on another tab selects it and
 * tells the listener which tab lost and which gained the selection; setCurrentTab selects without
 * telling it. After setup, the layout also switches the given fragments in a container, through
 * FragmentSwitcher, to the selected tab.
 */
package com.zalrivik.ui.table.v1;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivik.ui.R;
import com.zalrivik.ui.table.v1.fragment.FragmentSwitcher;
import com.zalrivik.ui.table.v1.tab.TabItem;
import com.zalrivik.ui.table.v1.tab.TabListener;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends LinearLayout {
    private final ArrayList<TabItem> tabs = new ArrayList<>();
    private int currentTab;
    private TabListener listener;
    private FragmentSwitcher fragmentSwitcher;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one tab per item, in order, and selects the first.
     */
    public void setTabData(List<? extends TabItem> items) {
        tabs.clear();
        tabs.addAll(items);
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon);
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(tabs.get(i).getTitle());
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == currentTab) {
                        return;
                    }
                    int old = currentTab;
                    setCurrentTab(index);
                    if (listener != null) {
                        listener.onTabUnselected(old);
                        listener.onTabSelected(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setCurrentTab(0);
    }

    /**
     * Builds the tabs and lets them switch fragments in the container containerId; the first
     * fragment is shown.
     */
    public void setup(List<? extends TabItem> items, FragmentActivity activity, int containerId, ArrayList<Fragment> fragments) {
        fragmentSwitcher = new FragmentSwitcher(activity.getSupportFragmentManager(), containerId, fragments);
        setTabData(items);
    }

    public void setOnTabSelectListener(TabListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int index) {
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            TabItem item = tabs.get(i);
            boolean selected = i == index;
            ImageView icon = (ImageView) tab.getChildAt(0);
            int iconRes = selected ? item.getSelectedIcon() : item.getIcon();
            // An item without icons (id 0) shows its title only.
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
                icon.setVisibility(VISIBLE);
            } else {
                icon.setVisibility(GONE);
            }
            TextView title = (TextView) tab.getChildAt(1);
            title.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.main_toolbar_color : R.color.black_7E7E7E));
        }
        if (fragmentSwitcher != null) {
            fragmentSwitcher.showFragment(index);
        }
    }
}
