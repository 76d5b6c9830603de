/*
 * Builds a table from an inflated layout: a horizontal header list, a vertical left column and a
 * vertical content list. Scroll listeners on the left and content lists copy each user-driven
 * offset to the other so rows stay aligned, and dispatchTouchEvent halts both when one is touched
 * while the other moves. The setters refill lists the adapters already hold and notify them, so
 * data can change after construction.
 */
package com.zalrivik.ui.table.v2;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivik.ui.R;
import com.zalrivik.ui.table.v2.model.TableData;
import com.zalrivik.ui.table.v2.model.TableHeader;
import com.zalrivik.ui.table.v2.adapter.ContentAdapter;
import com.zalrivik.ui.table.v2.adapter.LeftAdapter;
import com.zalrivik.ui.table.v2.adapter.TopAdapter;

import java.util.ArrayList;

public class TableView extends LinearLayout {
  private RecyclerView topRecyclerView;
  private RecyclerView leftRecyclerView;
  private RecyclerView contentRecyclerView;
  /**
   * These lists are created once and handed to the adapters, so the setters must change them in
   * place; assigning a new list would leave the adapters showing the old one.
   */
  private ArrayList<String> leftItems = new ArrayList<>();
  private ArrayList<TableHeader> topItems = new ArrayList<>();
  private ArrayList<TableData> contentItems = new ArrayList<>();
  private LeftAdapter leftAdapter;
  private RecyclerView.Adapter topAdapter;
  private RecyclerView.Adapter contentAdapter;
  /**
   * Running totals of the dy values each list's listener reports.
   */
  private int leftScrollY = 0;
  private int contentScrollY = 0;
  private int scrollX = 0;

  private TextView titleView;

  public TableView(Context context) {
    super(context);
    initViews(context);
  }

  public TableView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {
    // Inflated against this view without attaching, so the root gets LinearLayout params that
    // addView reuses at the end.
    View view = LayoutInflater.from(context).inflate(R.layout.view_table_v2, this, false);

    titleView = view.findViewById(R.id.titleTextView);
    topRecyclerView = view.findViewById(R.id.topRecyclerView);
    LinearLayoutManager topLayoutManager = new LinearLayoutManager(context);
    topLayoutManager.setOrientation(HORIZONTAL);
    topRecyclerView.setLayoutManager(topLayoutManager);
    topAdapter = new TopAdapter(topItems, context);
    topRecyclerView.setAdapter(topAdapter);
    topRecyclerView.setNestedScrollingEnabled(false);
    // 创建leftRecyclerView
    leftRecyclerView = view.findViewById(R.id.leftRecyclerView);
    LinearLayoutManager leftLayoutManager = new LinearLayoutManager(context);
    leftAdapter = new LeftAdapter(leftItems, context);
    leftRecyclerView.setLayoutManager(leftLayoutManager);
    leftRecyclerView.setAdapter(leftAdapter);

    leftRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        leftScrollY += dy;
        // Only a list the user is dragging or flinging forwards its offset; the list moved by
        // scrollBy stays idle, so it does not send the offset back in a loop. Example: a left drag
        // of dy = 30 adds 30 to leftScrollY, scrolls the content by 30, adds 30 to contentScrollY
        // and stops there.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
          contentRecyclerView.scrollBy(dx, dy);
        }
      }
    });

    // 创建contentRecyclerView
    contentRecyclerView = view.findViewById(R.id.contentRecyclerView);
    LinearLayoutManager contentLayoutManager = new LinearLayoutManager(context);
    contentLayoutManager.setOrientation(VERTICAL);
    // The content adapter gets the same topItems list object, so headers set by setTops are the
    // ones it holds too.
    contentAdapter = new ContentAdapter(contentItems, topItems, context);
    contentRecyclerView.setLayoutManager(contentLayoutManager);
    contentRecyclerView.setAdapter(contentAdapter);
    contentRecyclerView.setNestedScrollingEnabled(false);
    contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        contentScrollY += dy;
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
          leftRecyclerView.scrollBy(dx, dy);
        }
      }
    });
    contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });
    leftRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });

    addView(view, view.getLayoutParams());
  }

  private void updateContents(ArrayList<TableData> data) {
    contentItems.clear();
    contentItems.addAll(data);
    contentAdapter.notifyDataSetChanged();
  }

  /**
   * Tests a point against the view's rectangle from getLocationOnScreen and its measured size,
   * edges included; a null view is never inside. Example: a view at (100, 200) measuring 300 by
   * 400 contains x in 100..400 and y in 200..600.
   */
  private boolean isTouchInside(View view, float x, float y) {
    if (view == null) return false;
    boolean inside = false;
    int[] companyRegionPosition = new int[2];
    view.getLocationOnScreen(companyRegionPosition);// 获取所对应的全局坐标系的位置
    int left = companyRegionPosition[0];// 控件左侧在屏幕中的位置
    int top = companyRegionPosition[1];// 控件顶部在屏幕中的位置
    int right = left + view.getMeasuredWidth();// 控件右侧位置
    int bottom = top + view.getMeasuredHeight();// 控件下方位置
    if ((y >= top && y <= bottom) && (x >= left && x <= right)) {// 判断触摸点是否在控件内
      inside = true;
    }
    return inside;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    // An event with two or more pointers is consumed here and never reaches the children.
    if (ev.getPointerCount() >= 2) {// 实现限制两点触摸(当有两个触点时不接受触摸事件)
      return true;
    }

    // Touching one list while the other is still moving stops both, so they rest at the same
    // offset, and the event is consumed without reaching the children.
    if (leftRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
            && isTouchInside(contentRecyclerView, ev.getRawX(), ev.getRawY())) {
      leftRecyclerView.stopScroll();
      contentRecyclerView.stopScroll();
    } else if (contentRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
            && isTouchInside(leftRecyclerView, ev.getRawX(), ev.getRawY())) {
      contentRecyclerView.stopScroll();
      leftRecyclerView.stopScroll();
    } else {
      return super.dispatchTouchEvent(ev);
    }

    return true;
  }

  public void setContents(ArrayList<TableData> contents) {
    updateContents(contents);
  }

  public void setLefts(ArrayList<String> lefts) {
    // Clearing then adding keeps the list object the adapter holds; a null argument empties the
    // column before addAll throws.
    leftItems.clear();
    leftItems.addAll(lefts);
    leftAdapter.notifyDataSetChanged();
  }

  public void setTops(ArrayList<TableHeader> tops) {
    topItems.clear();
    topItems.addAll(tops);
    topAdapter.notifyDataSetChanged();
  }
}
