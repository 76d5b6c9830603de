/*
 * Cell callbacks of the lock table. The position given is the row's index in the table data,
 * where the header row is 0, so the first data row reports 1.
 */
package com.zalrivik.ui.locktableview;

import android.view.View;

public class TableListeners {

    public interface OnCellClickListener {
        void onCellClick(View view, int position);
    }

    public interface OnCellLongClickListener {
        void onCellLongClick(View view, int position);
    }
}
