/*
 * Sets up the app process and hands each Application lifecycle event on to the object returned by
 * AppJoint.get(). A static block registers factories for the default refresh header and footer. onCreate
 * installs the crash handler first and then runs a fixed chain of initializers, activity tracking
 * and the CreateService keep-alive calls. attachBaseContext, onConfigurationChanged, onCreate,
 * onLowMemory, onTerminate and onTrimMemory each call super before forwarding, passing the same
 * argument where there is one. The only static state is the Companion instance, which holds no
 * fields.
 */
package com.zalrivik.pda;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.orhanobut.logger.LogAdapter;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.base.ActivityLifecycleTracker;
import com.zalrivik.basics.utils.AppInitializer;
import com.zalrivik.basics.utils.CreateService;

import io.github.prototypez.appjoint.AppJoint;

public final class MyApplication extends Application {

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    static {
        // Runs once when the class is initialized, before any app code builds a layout. After
        // that, each header request gets a new DeliveryHeader built for the Context passed in.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new DeliveryHeader(context);
            }
        });
        // Footer counterpart of the block above: each call returns a fresh BallPulseFooter for the
        // given Context.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(context);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is attached before the same base is forwarded.
        super.attachBaseContext(base);
        MultiDex.install(this);
        AppJoint modules = AppJoint.get();
        modules.attachBaseContext(base);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppJoint modules = AppJoint.get();
        modules.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before the initializers below so that exceptions they throw on this thread are
        // already reported. Because init sets the handler on the calling thread, only the main
        // thread is covered.
        CrashHandler.getInstance().init(this);
        com.orhanobut.logger.Logger.addLogAdapter((LogAdapter)(new com.orhanobut.logger.AndroidLogAdapter()));

        AppConfig.INSTANCE.init(this, true, true, false);
        AppInitializer appInitializer = new AppInitializer();
        appInitializer.initialize();
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        // HelloDaemon keep-alive for CreateService
        Context context = this;
        // CreateService is registered with the daemon helper using the literal 360000 as given.
        // Its running flag is cleared before the second call receives the class.
        com.xdandroid.hellodaemon.DaemonEnv.initialize(context, CreateService.class, 360000);
        CreateService.running = false;
        com.xdandroid.hellodaemon.DaemonEnv.startServiceMayBind(CreateService.class);

        // Forwarded last, so every local initializer above has already run when the forwarded call
        // is made.
        AppJoint modules = AppJoint.get();
        modules.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppJoint modules = AppJoint.get();
        modules.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppJoint modules = AppJoint.get();
        modules.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppJoint modules = AppJoint.get();
        // The trim level is passed through unchanged.
        modules.onTrimMemory(level);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
