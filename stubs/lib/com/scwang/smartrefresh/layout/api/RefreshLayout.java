/* Stand-in for SmartRefreshLayout 1.1.0's api.RefreshLayout (see layout.SmartRefreshLayout): the members the app calls. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Declares only these eight methods, while the library's RefreshLayout has many more, such as
 * setEnableLoadMore.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    boolean autoRefresh();

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
}
