/*
 * Unit conversion for the lock table: sizes are kept in dp and turned into pixels when the cells
 * are laid out.
 */
package com.zalrivik.ui.locktableview;

import android.content.Context;

public class Utils {

    /**
     * Rounds to the nearest pixel; on a screen with density 2.0, 40dp gives 80.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
