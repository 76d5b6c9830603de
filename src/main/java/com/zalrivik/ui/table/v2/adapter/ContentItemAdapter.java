/*
 * Renders the cells of one table row in a horizontal list, with one TextView per cell inside a
 * RelativeLayout. Each cell's width comes from the header at the same position. bindCell sets the
 * text, an optional colour resource and an optional left drawable, and -1 marks "none" for both.
 * ContentAdapter creates one instance per row and passes in the row's cells and the shared column
 * list.
 */
package com.zalrivik.ui.table.v2.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivik.ui.R;
import com.zalrivik.ui.table.v2.model.TableCell;
import com.zalrivik.ui.table.v2.model.TableHeader;

import java.util.ArrayList;

/**
 *  内容项Adapter
 */
public class ContentItemAdapter extends RecyclerView.Adapter{

    private ArrayList<TableCell> cells = null;

    private ArrayList<TableHeader> columns = null;

    private Context context;
    /**
     * Package-private, so only classes in this package, such as ContentAdapter, can build one.
     */
    ContentItemAdapter(ArrayList<TableCell> cells, ArrayList<TableHeader> columns, Context context){
        this.cells = cells;
        this.columns = columns;
        this.context = context;
    }

    public @NonNull
    CellViewHolder createCellHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate( R.layout.item_content_item, parent, false);
        return new CellViewHolder(v);
    }

    public void bindCell(@NonNull CellViewHolder holder, int position) {

        TableCell cell = cells.get(position);
        holder.contentText.setText(cell.getContent());

        // -1 keeps the text colour from the layout. Any other value is resolved as a colour
        // resource id.
        if(cell.getColor() != -1) {
            holder.contentText.setTextColor(context.getResources().getColor(cell.getColor()));
        } else {
            holder.contentText.setTextColor(holder.defaultTextColors);
        }

        // The width comes from the header with the same index, the same getMaxWidth value
        // TopAdapter uses, so cell i lines up under header i. If a row has more cells than there
        // are columns, columns.get throws IndexOutOfBoundsException.
        ViewGroup.LayoutParams contentParam = holder.itemLayout.getLayoutParams();
        contentParam.width = columns.get(position).getMaxWidth();
        holder.itemLayout.setLayoutParams(contentParam);

        if(cell.getDra() != -1) {
            // The cast needs tv_content's layout params to be LinearLayout.LayoutParams; any other
            // parent type would throw ClassCastException here.
            LinearLayout.LayoutParams sl = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) holder.defaultContentParams);
            sl.gravity = Gravity.LEFT;
            // setMargins takes pixels, so the text is inset by 20 px on the left and on the right,
            // leaving room beside the icon.
            sl.setMargins(20,0,20,0);
            holder.contentText.setLayoutParams(sl);

            Drawable drawable = context.getResources().getDrawable(cell.getDra());
            // The drawable is placed to the left of the text at its intrinsic size.
            holder.contentText.setCompoundDrawablesWithIntrinsicBounds(
                    drawable, null, null, null);
        } else {
            holder.contentText.setLayoutParams(holder.defaultContentParams);
            holder.contentText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    class CellViewHolder extends RecyclerView.ViewHolder {
        // 单元格内容
        TextView contentText;
        RelativeLayout itemLayout;
        ColorStateList defaultTextColors;
        ViewGroup.LayoutParams defaultContentParams;

        CellViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.ll_content_item);
            contentText = view.findViewById(R.id.tv_content);
            defaultTextColors = contentText.getTextColors();
            defaultContentParams = contentText.getLayoutParams();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CellViewHolder instances.
        bindCell((ContentItemAdapter.CellViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCellHolder(parent,viewType);
    }
}
