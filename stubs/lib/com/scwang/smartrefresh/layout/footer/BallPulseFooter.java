/* Stand-in for SmartRefreshLayout 1.1.0's footer.BallPulseFooter (see layout.SmartRefreshLayout): a plain footer view. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends View implements RefreshFooter {
    public BallPulseFooter(Context context) {
        super(context);
    }
}
