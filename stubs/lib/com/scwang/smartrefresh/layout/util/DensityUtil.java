/* Stand-in for SmartRefreshLayout 1.0's util.DensityUtil, the older name of SmartUtil (see layout.SmartRefreshLayout). */
package com.scwang.smartrefresh.layout.util;

public class DensityUtil extends SmartUtil {
}
