/*
 * A table whose header row stays at the top and whose first column stays at the left while the
 * rest scrolls. It is built into a container from a list of LockItem rows: row 0 is the header and
 * every row's lockEntity holds its cells, left to right. The first column and the other columns
 * are each shown by an UnLockColumnAdapter, side by side in one vertical scroller, so they scroll
 * up and down together; the header cells and the body scroll sideways together. Column widths and
 * row heights are worked out from the texts, in dp. A row's isError or isSelect flag colours it as
 * UnLockColumnAdapter does. A touched row is reported with its index in the data, so the first
 * data row is 1.
 */
package com.zalrivik.ui.locktableview;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivik.ui.ObservableScrollView;
import com.zalrivik.ui.R;

import java.util.ArrayList;

public class LockTableView {

    /**
     * Cell click with the row's index in the data (header = 0).
     */
    public interface OnCellClickListener extends TableListeners.OnCellClickListener {
    }

    /**
     * Row tap (or long press) with the row's index in the data (header = 0).
     */
    public interface OnClickListener {
        void onTableItemClick(View view, int position);
    }

    /** Text size of every cell, in sp. */
    private static final int TEXT_SIZE = 14;
    /** Column width bounds, in dp; a longer text wraps inside the widest column. */
    private static final int MIN_COLUMN_WIDTH = 40;
    private static final int MAX_COLUMN_WIDTH = 160;
    /** Smallest row height, in dp. */
    private static final int MIN_ROW_HEIGHT = 36;

    private final Context context;
    private final LinearLayout headerCells;
    private final TextView cornerCell;
    private final RecyclerView firstColumn;
    private final RecyclerView otherColumns;
    private final int cellMargin;
    private ArrayList<LockItem> rows;
    private OnCellClickListener cellClickListener;
    private OnClickListener itemClickListener;

    /**
     * Replaces whatever the container held with the table and shows rows.
     */
    public LockTableView(Context context, ViewGroup container, ArrayList<LockItem> rows) {
        this.context = context;
        this.rows = rows;
        cellMargin = Utils.dp2px(context, 4);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        // Header: the locked corner cell, then the other header cells in a sideways scroller.
        LinearLayout headerRow = new LinearLayout(context);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setBackgroundColor(ContextCompat.getColor(context, R.color.main_toolbar_color));
        cornerCell = createHeaderCell();
        headerRow.addView(cornerCell);
        headerRow.addView(createDivider(R.color.white));
        SyncedScrollView headerScroll = new SyncedScrollView(context);
        headerCells = new LinearLayout(context);
        headerCells.setOrientation(LinearLayout.HORIZONTAL);
        headerScroll.addView(headerCells);
        headerRow.addView(headerScroll);
        root.addView(headerRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Body: the locked first column beside the other columns, both in one vertical scroller.
        ObservableScrollView bodyScroll = new ObservableScrollView(context);
        LinearLayout bodyRow = new LinearLayout(context);
        bodyRow.setOrientation(LinearLayout.HORIZONTAL);
        firstColumn = createList();
        firstColumn.setBackgroundColor(ContextCompat.getColor(context, R.color.white_ECF0F1));
        bodyRow.addView(firstColumn);
        bodyRow.addView(createDivider(R.color.huibai));
        SyncedScrollView bodySideScroll = new SyncedScrollView(context);
        otherColumns = createList();
        bodySideScroll.addView(otherColumns);
        bodyRow.addView(bodySideScroll);
        bodyScroll.addView(bodyRow);
        root.addView(bodyScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        headerScroll.partner = bodySideScroll;
        bodySideScroll.partner = headerScroll;

        container.removeAllViews();
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show();
    }

    public void setOnCellClickListener(OnCellClickListener listener) {
        this.cellClickListener = listener;
        show();
    }

    public void setOnTableItemClickListener(OnClickListener listener) {
        this.itemClickListener = listener;
        show();
    }

    /**
     * Shows rows (header first) in place of the earlier data; later touches index into this list.
     */
    public void setData(ArrayList<LockItem> rows) {
        this.rows = rows;
        show();
    }

    private void show() {
        // Sizes are measured over every row, so a column is as wide as its widest text.
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE, context.getResources().getDisplayMetrics()));
        float density = context.getResources().getDisplayMetrics().density;
        int columnCount = 0;
        for (LockItem row : rows) {
            columnCount = Math.max(columnCount, cellsOf(row).size());
        }
        ArrayList<Integer> columnWidths = new ArrayList<>();
        for (int c = 0; c < columnCount; c++) {
            float widest = 0;
            for (LockItem row : rows) {
                ArrayList<LockItem> cells = cellsOf(row);
                if (c < cells.size()) {
                    widest = Math.max(widest, paint.measureText(textOf(cells.get(c))) / density);
                }
            }
            columnWidths.add(Math.max(MIN_COLUMN_WIDTH, Math.min(MAX_COLUMN_WIDTH, (int) Math.ceil(widest) + 8)));
        }
        float lineHeight = paint.getFontSpacing() / density;
        ArrayList<Integer> rowHeights = new ArrayList<>();
        for (LockItem row : rows) {
            int lines = 1;
            ArrayList<LockItem> cells = cellsOf(row);
            for (int c = 0; c < cells.size(); c++) {
                float width = paint.measureText(textOf(cells.get(c))) / density;
                lines = Math.max(lines, (int) Math.ceil(width / (columnWidths.get(c) - 8)));
            }
            rowHeights.add(Math.max(MIN_ROW_HEIGHT, (int) Math.ceil(lines * lineHeight) + 8));
        }

        // Header row: cell 0 in the corner, the others beside it.
        headerCells.removeAllViews();
        cornerCell.setText("");
        if (!rows.isEmpty()) {
            ArrayList<LockItem> header = cellsOf(rows.get(0));
            for (int c = 0; c < header.size(); c++) {
                TextView cell = c == 0 ? cornerCell : createHeaderCell();
                cell.setText(textOf(header.get(c)));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.dp2px(context, columnWidths.get(c)), Utils.dp2px(context, rowHeights.get(0)));
                lp.setMargins(cellMargin, cellMargin, cellMargin, cellMargin);
                cell.setLayoutParams(lp);
                if (c > 0) {
                    if (c > 1) {
                        headerCells.addView(createDivider(R.color.white));
                    }
                    headerCells.addView(cell);
                }
            }
        }

        // Body rows split into the first cell and the others, keeping each row's flags.
        ArrayList<LockItem> firstCells = new ArrayList<>();
        ArrayList<LockItem> otherCells = new ArrayList<>();
        for (int r = 1; r < rows.size(); r++) {
            LockItem row = rows.get(r);
            ArrayList<LockItem> cells = cellsOf(row);
            ArrayList<LockItem> first = new ArrayList<>();
            if (!cells.isEmpty()) {
                first.add(cells.get(0));
            }
            ArrayList<LockItem> others = new ArrayList<>();
            if (cells.size() > 1) {
                others.addAll(cells.subList(1, cells.size()));
            }
            firstCells.add(new LockItem(row.isError(), row.isSelect(), first));
            otherCells.add(new LockItem(row.isError(), row.isSelect(), others));
        }
        ArrayList<Integer> firstWidths = new ArrayList<>();
        firstWidths.add(columnCount > 0 ? columnWidths.get(0) : MIN_COLUMN_WIDTH);
        // New adapters each time, since the adapter colours a flagged row but never clears it.
        firstColumn.setAdapter(createAdapter(firstCells, firstWidths, false, rowHeights));
        otherColumns.setAdapter(createAdapter(otherCells, columnWidths, true, rowHeights));
    }

    private UnLockColumnAdapter createAdapter(ArrayList<LockItem> items, ArrayList<Integer> columnWidths, boolean useOffsetWidths, ArrayList<Integer> rowHeights) {
        UnLockColumnAdapter adapter = new UnLockColumnAdapter(context, items, true, false);
        adapter.setTextSize(TEXT_SIZE);
        adapter.setCellMargin(cellMargin);
        adapter.setNormalTextColor(R.color.black_646464);
        // Fixed mode: rowHeights[0] is the header's, so position p takes rowHeights[p + 1] and
        // cell clicks report p + 1, the row's index in the data.
        adapter.setFirstColumnFixed(true);
        adapter.setUseOffsetWidths(useOffsetWidths);
        adapter.setColumnWidths(columnWidths);
        adapter.setRowHeights(rowHeights);
        if (cellClickListener != null) {
            adapter.setClickListener(cellClickListener);
        }
        if (itemClickListener != null) {
            adapter.setTableItemClickListener(new TableViewAdapter.OnTableItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    itemClickListener.onTableItemClick(view, position + 1);
                }
            });
        }
        return adapter;
    }

    private RecyclerView createList() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        list.setNestedScrollingEnabled(false);
        return list;
    }

    private TextView createHeaderCell() {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        cell.setTextColor(ContextCompat.getColor(context, R.color.white));
        return cell;
    }

    private View createDivider(int color) {
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context, 1.0f), ViewGroup.LayoutParams.MATCH_PARENT));
        divider.setBackgroundColor(ContextCompat.getColor(context, color));
        return divider;
    }

    private static ArrayList<LockItem> cellsOf(LockItem row) {
        ArrayList<LockItem> cells = row.getLockEntity();
        return cells != null ? cells : new ArrayList<LockItem>();
    }

    private static String textOf(LockItem cell) {
        return cell.getName() != null ? cell.getName() : "";
    }

    /**
     * A sideways scroller that moves its partner to the same offset, so the header cells stay
     * above their columns.
     */
    private static final class SyncedScrollView extends HorizontalScrollView {
        SyncedScrollView partner;

        SyncedScrollView(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (partner != null && partner.getScrollX() != l) {
                partner.scrollTo(l, 0);
            }
        }
    }
}
