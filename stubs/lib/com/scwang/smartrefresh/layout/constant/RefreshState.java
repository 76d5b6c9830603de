/* Stand-in for SmartRefreshLayout 1.1.0's constant.RefreshState (see layout.SmartRefreshLayout). */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading
}
