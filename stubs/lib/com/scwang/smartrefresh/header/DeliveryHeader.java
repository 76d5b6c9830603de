/* Stand-in for SmartRefreshHeader 1.1.0's header.DeliveryHeader (see layout.SmartRefreshLayout): a plain header view. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class DeliveryHeader extends View implements RefreshHeader {
    public DeliveryHeader(Context context) {
        super(context);
    }
}
