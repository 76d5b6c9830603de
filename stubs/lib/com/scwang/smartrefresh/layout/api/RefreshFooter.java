/* Stand-in for SmartRefreshLayout 1.1.0's api.RefreshFooter (see layout.SmartRefreshLayout). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
