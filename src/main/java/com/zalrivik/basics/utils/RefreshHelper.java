/* Prepares a pull-to-refresh layout before a screen sets its listeners: more data may be loaded. */
package com.zalrivik.basics.utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public final class RefreshHelper {
    public void setup(RefreshLayout layout) {
        layout.setNoMoreData(false);
    }

    public void bindLayout(RefreshLayout layout) {
        setup(layout);
    }

    public void setRefreshLayout(RefreshLayout layout) {
        setup(layout);
    }
}
