/* Stand-in for SmartRefreshLayout 1.1.0's util.SmartUtil (see layout.SmartRefreshLayout): dp and px conversion. */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class SmartUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
