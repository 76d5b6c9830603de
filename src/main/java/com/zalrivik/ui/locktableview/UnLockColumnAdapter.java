/*
 * Renders a list of LockItem entries in a RecyclerView: each adapter position becomes one
 * LinearLayout holding a TextView per entry of that item's lockEntity, with 1dp divider views
 * between them. The owner supplies sizes and styling through the setters and must call them before
 * the first bind, because bindLockColumn reads the fields directly. columnWidths is indexed by
 * cell and rowHeights by position. firstColumnFixed and useOffsetWidths decide whether index 0 of
 * those lists is skipped, and firstColumnFixed also shifts the number reported to the cell
 * listeners. The isError and isSelect flags of each item pick its background and text colour.
 */
package com.zalrivik.ui.locktableview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivik.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * RecyclerView的Adapter,non-static column.
 */
public class UnLockColumnAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list reference is kept, and getItemCount and every bind read it, so the
     * caller's changes appear once the adapter is notified.
     */
    private ArrayList<LockItem> items ;
    /**
     * Colour fields hold color resource IDs, because each is passed to ContextCompat.getColor
     * rather than used as an ARGB value.
     */
    private int firstColumnColor;
    private int firstColumnTextColor;
    private int normalTextColor;
    private int cellMargin;
    /**
     * Text size in sp, applied through TypedValue.COMPLEX_UNIT_SP.
     */
    private int textSize;
    private int highlightTextColor = R.color.white;
    /**
     * Widths per cell index, read by fillColumn with an offset of one while useOffsetWidths is
     * true; setColumnWidths replaces the whole list.
     */
    private ArrayList<Integer> columnWidths= new ArrayList<>();
    /**
     * Heights per adapter position, read with an offset of one while firstColumnFixed is true.
     */
    private ArrayList<Integer> rowHeights= new ArrayList<>();
    /**
     * True by default: index 0 of rowHeights and of the reported column numbers is skipped, so
     * position p maps to p + 1. When false, position 0 is drawn as the first column with its own
     * colours and raises no cell callbacks.
     */
    private boolean firstColumnFixed = true;
    private int columnIndex;
    private boolean headerVisible;
    private boolean footerVisible;
    private TableListeners.OnCellClickListener clickListener;
    private TableListeners.OnCellLongClickListener longClickListener;
    private boolean useOffsetWidths = true;

    /**
     * 非第一列的内部的数据的adapter
     * @param context context
     * @param items 封装的bean对象
     * @param headerVisible 头部是否显示
     * @param footerVisible 尾巴是否显示
     */
    public UnLockColumnAdapter(Context context, ArrayList<LockItem> items, boolean headerVisible, boolean footerVisible) {
        this.context = context;
        this.items = items;
        this.headerVisible = headerVisible;
        this.footerVisible = footerVisible;
    }

    /**
     *  create LockViewHolder
     * @param parent parent view
     * @param viewType viewtype
     * @return  LockViewHolder
     */
    public LockViewHolder createLockHolder(ViewGroup parent, int viewType) {
        // A holder is created per view type, and getItemViewType returns the position, so
        // RecyclerView reuses a holder only for the same position.
        return new LockViewHolder(LayoutInflater.from(context).inflate(R.layout.unlock_item, null));
    }

    /**
     * Rebuilds the layout from rowDatas: n entries give n TextViews and n - 1 dividers, so 3
     * entries give 5 children in the order cell, divider, cell, divider, cell. position selects
     * the LockItem whose flags set the text colour, and columnheight is the raw rowHeights value
     * used as every cell's height. rowDatas must not be null, and an empty list leaves the layout
     * empty.
     */
    private void fillColumn(int position, LinearLayout view, List<LockItem> rowDatas,boolean firstcolumn,int columnheight) {

        // Clears the earlier cells so that rebinding the same holder does not append a second set.
        view.removeAllViews();
        for (int i = 0; i < rowDatas.size(); i++) {
            TextView itemView = new TextView(context);

            if (firstcolumn) {
                itemView.setTextColor(ContextCompat.getColor(context,firstColumnTextColor));
            } else {
                // The flags are read from the parent item, not the cell entry, so every cell of a
                // highlighted item gets the highlight text colour.
                if (items.get(position).isError()||items.get(position).isSelect()){
                    itemView.setTextColor(ContextCompat.getColor(context,highlightTextColor));
                }else {
                    itemView.setTextColor(ContextCompat.getColor(context,normalTextColor));
                }
            }
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            itemView.setGravity(Gravity.CENTER);
            itemView.setText(rowDatas.get(i).getName());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置单元格里面文字填充的边界的间距
            lp.setMargins(cellMargin,cellMargin, cellMargin, cellMargin);
            //设置每一个单元格的高度
            lp.height = (Utils.dp2px(context, columnheight));

            //设置每一个单元格的宽度
            if (useOffsetWidths){
                // With the offset, cell i takes columnWidths[i + 1], so the list needs one more
                // entry than the item has cells; three cells read indices 1 to 3.
                lp.width = (Utils.dp2px(context, columnWidths.get(i + 1)));
            }else {
                lp.width = (Utils.dp2px(context, columnWidths.get(i)));
            }
            //将单元格添加到每一列内部。
            itemView.setLayoutParams(lp);
            view.addView(itemView);

            {//添加垂直分割线
                // Dividers go only between cells, never after the last one, and each is 1dp wide
                // and as tall as the layout.
                if (i != rowDatas.size() - 1) {
                    View dividerView = new View(context);
                    dividerView.setLayoutParams(new ViewGroup.LayoutParams(Utils.dp2px(context, 1.0f), ViewGroup.LayoutParams.MATCH_PARENT));
                    if (firstcolumn) {
                        dividerView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                    } else {
                        dividerView.setBackgroundColor(ContextCompat.getColor(context,R.color.huibai));
                    }

                    //添加到单元格内部
                    view.addView(dividerView);
                }
            }
        }
    }

    /**
     * @param textSize 单元格内部文字的大小
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
    private TableViewAdapter.OnTableItemClickListener tableItemClickListener;
    public void setTableItemClickListener(TableViewAdapter.OnTableItemClickListener tableItemClickListener){
        this.tableItemClickListener = tableItemClickListener;
    }
    /**
     * @param holder LockViewHolder
     * @param column 指定columns（表格第几列）
     */
    public void bindLockColumn(LockViewHolder holder, final int column) {
        ArrayList<LockItem> lockEntity = items.get(column).getLockEntity();
        // Error wins over selection when both flags are set; with neither flag, the layout's
        // original background is restored.
        if (items.get(column).isError()){
            holder.layout.setBackgroundColor(ContextCompat.getColor(context,LockItem.getmErrorColor()));
        }else if (items.get(column).isSelect()){
            holder.layout.setBackgroundColor(ContextCompat.getColor(context,LockItem.getmOverColor()));
        }else {
            ViewCompat.setBackground(holder.layout, holder.defaultBackground);
        }

        if (firstColumnFixed){
            // Example: with the flag on, position 0 reads rowHeights[1], so rowHeights needs
            // items.size() + 1 entries.
            fillColumn(column,holder.layout,lockEntity,false,rowHeights.get(column + 1));
        }else {
            // In unfixed mode position 0 is the first column: firstColumnColor replaces any error
            // or selection background set above, and its cells get firstColumnTextColor and white
            // dividers.
            if (column == 0) {
                holder.layout.setBackgroundColor(ContextCompat.getColor(context,firstColumnColor));
                fillColumn(column,holder.layout,lockEntity,true,rowHeights.get(column));
            }else {
                fillColumn(column,holder.layout,lockEntity,false,rowHeights.get(column));
            }
        }

        if (clickListener != null) {
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tableItemClickListener always gets the raw position, before any offset and
                    // before the column 0 early return.
                    if (tableItemClickListener!=null) {
                        tableItemClickListener.onItemClick(v,column);
                    }
                    if (firstColumnFixed) {
                        // Cell callbacks get the offset column number, matching the rowHeights
                        // offset.
                        clickListener.onCellClick(v, column + 1);
                    } else {
                        if (column == 0){
                            // Column 0 in unfixed mode is the first column and raises no cell
                            // click.
                            return;
                        }
                        clickListener.onCellClick(v, column);
                    }
                }
            });
        }

        if (longClickListener != null) {
            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (tableItemClickListener!=null) {
                        tableItemClickListener.onItemClick(v,column);
                    }
                    if (firstColumnFixed) {
                        longClickListener.onCellLongClick(v, column + 1);
                    }else {
                        if (column == 0) {
                            return true;
                        }
                        longClickListener.onCellLongClick(v, column);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }

        // Without cell listeners, only the table listener is wired, for both tap and long press.
        // If just one cell listener is set, the other gesture never reaches
        // tableItemClickListener.
        if (clickListener == null && longClickListener ==null){
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tableItemClickListener!=null) {
                        tableItemClickListener.onItemClick(v,column);
                    }
                }
            });
            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (tableItemClickListener!=null) {
                        tableItemClickListener.onItemClick(v,column);
                    }
                    return true;
                }
            });
        }

    }

    /**
     * Holds the LinearLayout with id unlock_linearlayout, which fillColumn empties and refills on
     * each bind.
     */
    class LockViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        Drawable defaultBackground;

        public LockViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.unlock_linearlayout);
            defaultBackground = layout.getBackground();
        }
    }

    /**
     * @param clickListener 有需求所用
     */
    public void setClickListener(TableListeners.OnCellClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * @param longClickListener 有需求所用
     */
    public void setLongClickListener(TableListeners.OnCellLongClickListener longClickListener){
        this.longClickListener = longClickListener;
    }

    /**
     * @param columnWidths 每一列单元格的宽度
     */
    public void setColumnWidths(ArrayList<Integer> columnWidths) {
        this.columnWidths = columnWidths;
    }

    /**
     * @param firstColumnFixed 方案设计选择  第一列作为分离开的列    或者   混进当前类里面管理
     */
    public void setFirstColumnFixed(boolean firstColumnFixed) {
        this.firstColumnFixed = firstColumnFixed;
    }

    /**
     * @param firstColumnColor 第一列 的颜色
     */
    public void setFirstColumnColor(int firstColumnColor) {
        this.firstColumnColor = firstColumnColor;
    }

    /**
     * @param rowHeights 单元格的高度
     */
    public void setRowHeights(ArrayList<Integer> rowHeights) {
        this.rowHeights = rowHeights;
    }

    /**
     * @param useOffsetWidths 宽度是否跳过第一个值
     */
    public void setUseOffsetWidths(boolean useOffsetWidths) {
        this.useOffsetWidths = useOffsetWidths;
    }

    /**
     * @param firstColumnTextColor 第一列文字的颜色
     */
    public void setFirstColumnTextColor(int firstColumnTextColor) {
        this.firstColumnTextColor = firstColumnTextColor;
    }

    /**
     * @param normalTextColor 普通单元格文字的颜色
     */
    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    /**
     * @param cellMargin 单元格外部的边界距离
     */
    public void setCellMargin(int cellMargin) {
        this.cellMargin = cellMargin;
    }

    /**
     * @param columnIndex 列索引
     */
    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    /**
     * 指定显示数量
     * @return 数据的数量
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 指定多列的形式
     * @param position 位置
     * @return  位置本身作为viewType
     */
    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every position its own view type, so holders are never
        // shared between positions.
        return position;
    }

    /**
     * @param holder RecyclerView.ViewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LockViewHolder instances.
        bindLockColumn((LockViewHolder) holder,position);
    }

    /**
     * @param parent ViewGroup
     * @param viewType 指定多列的形式
     * @return LockViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLockHolder(parent,viewType);
    }
}
