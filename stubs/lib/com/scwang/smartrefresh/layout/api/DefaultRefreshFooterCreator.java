/* Stand-in for SmartRefreshLayout 1.1.0's api.DefaultRefreshFooterCreator (see layout.SmartRefreshLayout). */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
