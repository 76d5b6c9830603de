/* Stand-in for SmartRefreshLayout 1.1.0's listener.OnRefreshLoadMoreListener (see layout.SmartRefreshLayout). */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
