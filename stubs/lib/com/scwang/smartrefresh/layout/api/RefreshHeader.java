/* Stand-in for SmartRefreshLayout 1.1.0's api.RefreshHeader (see layout.SmartRefreshLayout). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
