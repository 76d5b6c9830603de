/*
 * Base fragment that inflates the layout named by getLayoutId, then calls initView and initData
 * once the view exists. In onDestroyView it lets the subclass release resources and empties a
 * cache of looked-up views. Visibility hints are turned into three hooks, with a flag so the first
 * visible moment gets its own hook. The fragment passes itself to the default EventBus's register when
 * its view is created and to unregister when the view is destroyed. For AndroidAutoSize it reports a design
 * size measured along the height.
 */
package com.zalrivik.basics.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements CustomAdapt {

    /**
     * Maps view ids to the views found under the current root. It is created on the first lookup
     * and emptied in onDestroyView, so a new view hierarchy never gets views from an old one.
     */
    private HashMap viewCache ;

    private final Lazy hostActivityLazy;

    public final FragmentActivity getHostActivity() {
        return (FragmentActivity) hostActivityLazy.getValue();
    }

    /**
     * Returns null without caching when no root view exists yet. A miss stores whatever
     * findViewById returns, including null, and get gives null for that entry, so a missing id is
     * searched again on every call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cacheView = (View)this.viewCache.get(viewId);
        if (cacheView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cacheView = rootView.findViewById(viewId);
            this.viewCache.put(viewId, cacheView);
        }

        return cacheView;
    }

    /**
     * 首次对用户可见时调用
     */
    protected void onFirstVisible() {
    }

    /**
     *  再次对用户可见时调用
     */
    protected void onVisible() {
    }

    /**
     *  对用户不可见时调用
     */
    protected void onHidden() {
    }

    public abstract int getLayoutId();

    /**
     * 初始化视图，在这里做视图的初始化
     */
    public abstract void initView();

    /**
     * 初始化数据，在这里做数据的初始化，如联网请求数据
     */
    protected void initData() {
    }


    /**
     *  设计图尺寸
     * @return 单位dp
     */
    @Override
    public float getSizeInDp() {
        // The design size in dp; because isBaseOnWidth returns false, it is applied along the
        // screen height.
        return 667f;
    }


    /**
     * 子类必须重写的方法，释放子类的资源
     */
    public abstract void releaseResources();


    /**
     * 清除视图缓存
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     *  是否按照宽度进行等比例适配 (为了保证在高宽比不同的屏幕上也能正常适配, 所以只能在宽度和高度之中选择一个进行适配)
     * @return true 根据宽度适配
     *          false 根据高度适配
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Matched by the unregister call in onDestroyView, so the two calls follow the lifetime of each
        // inflated view.
        EventBus.getDefault().register(this);
        getHostActivity().hasWindowFocus();
        return inflater.inflate(getLayoutId(), container,false);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        releaseResources();
        clearViewCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, and both run after the layout is inflated, so either can
        // resolve ids through findCachedView.
        initView();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loaded is never reset, so onFirstVisible fires only once per instance. Hints false,
        // true, false, true give onHidden, onFirstVisible, onHidden, onVisible; a false hint that
        // comes before any true one still calls onHidden.
        if (isVisibleToUser && !this.loaded) {
            this.loaded = true;
            this.onFirstVisible();
        } else if (isVisibleToUser) {
            this.onVisible();
        } else {
            this.onHidden();
        }
    }

    private boolean loaded;

    {
        // The supplied invoke reads getActivity only when getHostActivity asks for the value; if
        // the fragment has no activity at that moment, Intrinsics.throwNpe runs before the null is returned.
        hostActivityLazy = LazyKt.lazy(new Function0() {
            @Override
            public final FragmentActivity invoke() {
                FragmentActivity activity = BaseFragment.this.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }

                return activity;
            }
        });
    }


    /**
     * Application objects posted to the EventBus are delivered here on the main thread; the body
     * only passes the argument to Intrinsics.checkParameterIsNotNull.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void fromEventBus(Application app) {
        Intrinsics.checkParameterIsNotNull(app, "app");

    }
}
