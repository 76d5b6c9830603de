/*
 * Converts dp to pixels using the system display density.
 */
package com.alrabex.david.form.util;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dpToPx(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest, e.g. 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
