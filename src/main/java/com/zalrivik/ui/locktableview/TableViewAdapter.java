/*
 * Row callback of the lock table adapters: it gets the adapter position of the touched row,
 * before the header offset is added.
 */
package com.zalrivik.ui.locktableview;

import android.view.View;

public class TableViewAdapter {

    public interface OnTableItemClickListener {
        void onItemClick(View view, int position);
    }
}
