/*
 * Draws a horizontal divider below every RecyclerView item. getItemOffsets reserves dividerHeight
 * pixels under each child, and onDrawOver then paints the line_zdy drawable into exactly that gap,
 * so both must use the same height.
 */
package com.zalrivik.task_zdybb.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrivik.task_zdybb.R;

public class ZdyItemDivider extends RecyclerView.ItemDecoration {

    private Drawable divider;

    private int dividerHeight;

    /**
     * height is used as given in pixels; no dp conversion is done here.
     */
    public ZdyItemDivider(Context context, int height) {
        divider = ContextCompat.getDrawable(context, R.drawable.line_zdy);
        dividerHeight = height;
    }

    /**
     * Only the bottom edge gets space, and this includes the last item, so the list also ends with
     * a divider.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //获取每个子View的偏移量
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //获取分割线的位置
        //拿到left和right
        int left = parent.getPaddingLeft();
        // Left and right follow the parent's padding, so the line spans the content width and not
        // the full view width.
        int right = parent.getWidth() - parent.getPaddingRight();

        int childSize = parent.getChildCount();//子view的个数

        // Only attached children are visited, so off-screen items get nothing drawn. Example: a
        // child bottom of 200, a bottom margin of 4 and a height of 2 draw the line from y 204 to
        // 206.
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);//获取每个子view
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();//获取子view的参数

            //获取间距
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;

            //给图片定位
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);//画上图片

        }
    }
}
