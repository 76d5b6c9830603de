/*
 * Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh), which no registry serves: only the
 * members the app calls. A FrameLayout around the list: autoRefresh() calls the refresh listener,
 * finishRefresh/finishLoadMore end the state, and the no-more-data flag is kept. Pull gestures and
 * header/footer animation are left out; the default header/footer creators are kept and used for no
 * drawing.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private OnRefreshListener refreshListener;
    private RefreshState state = RefreshState.None;
    private boolean noMoreData;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            state = RefreshState.None;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        state = RefreshState.Refreshing;
        noMoreData = false;
        if (refreshListener != null) {
            // The listener runs at once inside autoRefresh here, while the library calls it only
            // after the header's opening animation.
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        // A load-more listener is kept only as a refresh listener, so onLoadMore is never called
        // here; the library calls it when loading more is triggered.
        refreshListener = listener;
        return this;
    }
}
