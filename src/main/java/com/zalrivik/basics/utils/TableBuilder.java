/*
 * Builds the lock table (fixed header row and first column) that the list screens show in their
 * content view, from rows whose first entry is the header, and wires its click listener.
 */
package com.zalrivik.basics.utils;

import android.view.ViewGroup;

import com.zalrivik.ui.locktableview.LockItem;
import com.zalrivik.ui.locktableview.LockTableView;

import java.util.ArrayList;

public final class TableBuilder {
    public LockTableView build(ViewGroup contentView, ArrayList<LockItem> rows, LockTableView.OnCellClickListener listener) {
        LockTableView table = new LockTableView(contentView.getContext(), contentView, rows);
        table.setOnCellClickListener(listener);
        return table;
    }

    public LockTableView build(ViewGroup contentView, ArrayList<LockItem> rows, LockTableView.OnClickListener listener) {
        LockTableView table = new LockTableView(contentView.getContext(), contentView, rows);
        table.setOnTableItemClickListener(listener);
        return table;
    }

    public LockTableView buildTable(ViewGroup contentView, ArrayList<LockItem> rows, LockTableView.OnCellClickListener listener) {
        return build(contentView, rows, listener);
    }

    public LockTableView createLockTable(ViewGroup contentView, ArrayList<LockItem> rows, LockTableView.OnCellClickListener listener) {
        return build(contentView, rows, listener);
    }
}
