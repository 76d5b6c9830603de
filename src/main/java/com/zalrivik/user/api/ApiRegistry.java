/*
 * Fetches one implementation of each activity-router interface from AppJoint a single time, when
 * the class is first initialized, and keeps each one for the rest of the process. The static block
 * creates the only instance and stores it in INSTANCE. It then runs one AppJoint.service lookup
 * per interface in a fixed sequence, hands each result with a text literal to Intrinsics.checkExpressionValueIsNotNull, and
 * casts it into its own static final field. The instance getters only read those fields, so
 * callers reach every API through INSTANCE and never trigger a new lookup. Any exception thrown
 * during the lookups aborts class initialization, which makes later uses of the class fail as
 * well.
 */
package com.zalrivik.user.api;

import kotlin.jvm.internal.Intrinsics;

import com.zalrivik.router.activity.ActivityAttachListener;
import com.zalrivik.router.activity.ActivityBackPressListener;
import com.zalrivik.router.activity.ActivityBindListener;
import com.zalrivik.router.activity.ActivityCloseListener;
import com.zalrivik.router.activity.ActivityConfigListener;
import com.zalrivik.router.activity.ActivityContentListener;
import com.zalrivik.router.activity.ActivityCreateListener;
import com.zalrivik.router.activity.ActivityCreateWithBundleListener;
import com.zalrivik.router.activity.ActivityDestroyListener;
import com.zalrivik.router.activity.ActivityDetachListener;
import com.zalrivik.router.activity.ActivityDispatchListener;
import com.zalrivik.router.activity.ActivityEnterListener;
import com.zalrivik.router.activity.ActivityErrorListener;
import com.zalrivik.router.activity.ActivityEventListener;
import com.zalrivik.router.activity.ActivityExitListener;
import com.zalrivik.router.activity.ActivityFinishListener;
import com.zalrivik.router.activity.ActivityFocusListener;
import com.zalrivik.router.activity.ActivityHideListener;
import com.zalrivik.router.activity.ActivityInitListener;
import com.zalrivik.router.activity.ActivityInteractionListener;
import com.zalrivik.router.activity.ActivityJumpListener;
import com.zalrivik.router.activity.ActivityLaunchListener;
import com.zalrivik.router.activity.ActivityLoadListener;
import com.zalrivik.router.activity.ActivityLoginListener;
import com.zalrivik.router.activity.ActivityLogoutListener;
import com.zalrivik.router.activity.ActivityMarkerListener;
import com.zalrivik.router.activity.ActivityMenuListener;
import com.zalrivik.router.activity.ActivityMessageListener;
import com.zalrivik.router.activity.ActivityNavigateListener;
import com.zalrivik.router.activity.ActivityNewIntentListener;
import com.zalrivik.router.activity.ActivityOpenListener;
import com.zalrivik.router.activity.ActivityOptionsListener;
import com.zalrivik.router.activity.ActivityPauseListener;
import com.zalrivik.router.activity.ActivityPermissionListener;
import com.zalrivik.router.activity.ActivityPostCreateListener;
import com.zalrivik.router.activity.ActivityPostResumeListener;
import com.zalrivik.router.activity.ActivityPostStopListener;
import com.zalrivik.router.activity.ActivityPreDestroyListener;
import com.zalrivik.router.activity.ActivityPreStartListener;
import com.zalrivik.router.activity.ActivityRefreshListener;
import com.zalrivik.router.activity.ActivityRestartListener;
import com.zalrivik.router.activity.ActivityResumeListener;
import com.zalrivik.router.activity.ActivityReturnListener;
import com.zalrivik.router.activity.ActivityRouteListener;
import com.zalrivik.router.activity.ActivitySaveStateListener;
import com.zalrivik.router.activity.ActivityShowListener;
import com.zalrivik.router.activity.ActivityStartListener;
import com.zalrivik.router.activity.ActivityStopListener;
import com.zalrivik.router.activity.ActivityStringListener;
import com.zalrivik.router.activity.ActivitySwitchListener;
import com.zalrivik.router.activity.ActivityTabListener;
import com.zalrivik.router.activity.ActivityTitleListener;
import com.zalrivik.router.activity.ActivityTouchListener;
import com.zalrivik.router.activity.ActivityUpdateListener;
import com.zalrivik.router.activity.ActivityUserLeaveListener;
import com.zalrivik.router.activity.ActivityVisibleListener;
import com.zalrivik.router.activity.ActivityWindowFocusListener;

/**
 * Final, with a private constructor, so no subclass or second instance can exist. Its getters are
 * instance methods even though every value they return is class-level state shared by all callers.
 */
public final class ApiRegistry {
    /**
     * Assigned as the first step of the static block, before any service lookup, so it is non-null
     * once initialization finishes. Because the getters are not static, callers reach every API
     * through this reference.
     */
    public static final ApiRegistry INSTANCE;

    /**
     * Empty and private, and the only call to it is in the static block. The object carries no
     * fields of its own, so creating it does nothing beyond giving the getters a receiver.
     */
    private ApiRegistry() {
    }

    // Resolves every module's activity API through AppJoint once, when the class is loaded.
    static {
        // The JVM runs this block at most once, on the first active use of the class, and threads
        // that touch the class meanwhile wait until it completes. A read of ApiRegistry from the
        // same thread during a lookup would instead return at once and see INSTANCE set but the
        // later fields still null.
        ApiRegistry registry = new ApiRegistry();
        INSTANCE = registry;
        // AppJoint.service takes an interface's Class and returns the implementation registered
        // for it, typed as Object. The one local variable is therefore reused for every lookup and
        // holds each result only until it is cast and stored by the statements that follow.
        Object service = io.github.prototypez.appjoint.AppJoint.service(ActivityVisibleListener.class);
        // Each result is passed to Intrinsics.checkExpressionValueIsNotNull together with a fixed text before the cast. The
        // text is a literal handed over as is and is not computed from the Class requested on the
        // line above.
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(SearchDjActivityApi::class.java)");

        // The cast targets the same interface that was requested, so it throws ClassCastException
        // only if the returned object does not implement that interface. A null reference passes
        // any reference cast in Java unchanged.
        searchDj = (ActivityVisibleListener)service;
        // Lookups run strictly in source order. If any of them throws, the statements after it
        // never run and class initialization fails: the first use gets ExceptionInInitializerError
        // and later uses of ApiRegistry get NoClassDefFoundError.
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityBindListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(CkfhActivityApi::class.java)");
        ckfh = (ActivityBindListener)service;
        // Every static final field must be definitely assigned exactly once on every path through
        // this block, or the class will not compile. Adding a new API therefore means adding its
        // field, its lookup here and its getter together.
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityOptionsListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(WfsmActivityApi::class.java)");
        wfsm = (ActivityOptionsListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityLoadListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(EcpxActivityApi::class.java)");
        ecpx = (ActivityLoadListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityConfigListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(SYYActivityApi::class.java)");
        syy = (ActivityConfigListener)service;
        // syy and syyDetail come from two unrelated interface lookups, ActivityConfigListener
        // above and ActivityCreateWithBundleListener here. Each can therefore resolve to a
        // different implementation.
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityCreateWithBundleListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(SYYDeta…sActivityApi::class.java)");
        syyDetail = (ActivityCreateWithBundleListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityRestartListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(RksjActivityApi::class.java)");
        rksj = (ActivityRestartListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityLoginListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(DdglActivityApi::class.java)");
        ddgl = (ActivityLoginListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityFocusListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(BhsjActivityApi::class.java)");
        bhsj = (ActivityFocusListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityStringListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(BhsjDet…sActivityApi::class.java)");
        bhsjDetail = (ActivityStringListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityStopListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(JwdjActivityApi::class.java)");
        jwdj = (ActivityStopListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityRefreshListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(DzbqActivityApi::class.java)");
        dzbq = (ActivityRefreshListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityEventListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(FhtCxActivityApi::class.java)");
        fhtCx = (ActivityEventListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityBackPressListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(NoPickingActivityApi::class.java)");
        noPicking = (ActivityBackPressListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityEnterListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(ZdRcActivityApi::class.java)");
        zdRc = (ActivityEnterListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityContentListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(ZdCcActivityApi::class.java)");
        zdCc = (ActivityContentListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityShowListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(ZygzActivityApi::class.java)");
        zygz = (ActivityShowListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityPostStopListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(YsglActivityApi::class.java)");
        ysgl = (ActivityPostStopListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityMessageListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(HwglActivityApi::class.java)");
        hwgl = (ActivityMessageListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityMarkerListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(DuoDanActivityApi::class.java)");
        duoDan = (ActivityMarkerListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityDispatchListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(DandanB…dActivityApi::class.java)");
        dandanB = (ActivityDispatchListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityTitleListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(DandanP…gActivityApi::class.java)");
        dandanP = (ActivityTitleListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityMenuListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(TsglActivityApi::class.java)");
        tsgl = (ActivityMenuListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityHideListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(ZxpdActivityApi::class.java)");
        zxpd = (ActivityHideListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityNewIntentListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(LcpdActivityApi::class.java)");
        lcpd = (ActivityNewIntentListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivitySwitchListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(HwzyActivityApi::class.java)");
        hwzy = (ActivitySwitchListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityPostResumeListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(YghzActivityApi::class.java)");
        yghz = (ActivityPostResumeListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityLogoutListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(DrhzActivityApi::class.java)");
        drhz = (ActivityLogoutListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityTabListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(JqhzActivityApi::class.java)");
        jqhz = (ActivityTabListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityErrorListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(FhgzActivityApi::class.java)");
        fhgz = (ActivityErrorListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityUserLeaveListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(SjgzActivityApi::class.java)");
        sjgz = (ActivityUserLeaveListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityTouchListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(ShgzActivityApi::class.java)");
        shgz = (ActivityTouchListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityPreDestroyListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(YsgzActivityApi::class.java)");
        ysgz = (ActivityPreDestroyListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityPreStartListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(YhgzActivityApi::class.java)");
        yhgz = (ActivityPreStartListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityInitListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(CkgzActivityApi::class.java)");
        ckgz = (ActivityInitListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityPermissionListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(DdHistoryActivityApi::class.java)");
        ddHistory = (ActivityPermissionListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityInteractionListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(YwgzActivityApi::class.java)");
        ywgz = (ActivityInteractionListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityRouteListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(BhgzActivityApi::class.java)");
        bhgz = (ActivityRouteListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityExitListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(ZdybbActivityApi::class.java)");
        zdybb = (ActivityExitListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityNavigateListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(ZdybbCo…lActivityApi::class.java)");
        zdybbCo = (ActivityNavigateListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivitySaveStateListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(JwwhActivityApi::class.java)");
        jwwh = (ActivitySaveStateListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityJumpListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(JqrCkActivityApi::class.java)");
        jqrCk = (ActivityJumpListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityUpdateListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(JqrBhSjActivityApi::class.java)");
        jqrBhSj = (ActivityUpdateListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityOpenListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(JqrCgSjActivityApi::class.java)");
        jqrCgSj = (ActivityOpenListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityFinishListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(RjwhActivityApi::class.java)");
        rjwh = (ActivityFinishListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityPostCreateListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(XddJhActivityApi::class.java)");
        xddJh = (ActivityPostCreateListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityReturnListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(JqrRkActivityApi::class.java)");
        jqrRk = (ActivityReturnListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityDestroyListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(JqrSjActivityApi::class.java)");
        jqrSj = (ActivityDestroyListener)service;
        // The jqr-prefixed fields are each filled by their own call with a different interface,
        // here ActivityCloseListener for jqrCgSj2. None of them reuses another field's result.
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityCloseListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(JqrCgSj2ActivityApi::class.java)");
        jqrCgSj2 = (ActivityCloseListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityStartListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(JqrZjjhActivityApi::class.java)");
        jqrZjjh = (ActivityStartListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityWindowFocusListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(SpywActivityApi::class.java)");
        spyw = (ActivityWindowFocusListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityResumeListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(JqrZhSjActivityApi::class.java)");
        jqrZhSj = (ActivityResumeListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityPauseListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(JqrZhRkActivityApi::class.java)");
        jqrZhRk = (ActivityPauseListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityLaunchListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(AgvSfhjActivityApi::class.java)");
        agvSfhj = (ActivityLaunchListener)service;
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityCreateListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(AgvMana…rActivityApi::class.java)");
        agvManager = (ActivityCreateListener)service;
        // zhouZhu and zhouZhuB come from two separate lookups, ActivityAttachListener here and
        // ActivityDetachListener next. Their two getters need not return the same object.
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityAttachListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(ZhouZhu…kActivityApi::class.java)");
        zhouZhu = (ActivityAttachListener)service;
        // This is the final lookup: once zhouZhuB is assigned the block ends and the JVM marks the
        // class initialized. From then on every getter returns a fixed reference.
        service = io.github.prototypez.appjoint.AppJoint.service(ActivityDetachListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(ZhouZhu…kActivityApi::class.java)");
        zhouZhuB = (ActivityDetachListener)service;
    }

    /**
     * Returns the stored ActivityVisibleListener with no lookup, null check or synchronization of
     * its own. The value is exactly what the static block received from AppJoint.
     */
    public final ActivityVisibleListener getSearchDj() {
        return searchDj;
    }

    /**
     * ckfh is final and written once, so repeated calls return the same object. A caller may keep
     * the reference instead of calling again without missing a change.
     */
    public final ActivityBindListener getCkfh() {
        return ckfh;
    }

    public final ActivityOptionsListener getWfsm() {
        return wfsm;
    }

    public final ActivityLoadListener getEcpx() {
        return ecpx;
    }

    public final ActivityConfigListener getSyy() {
        return syy;
    }

    public final ActivityCreateWithBundleListener getSyyDetail() {
        return syyDetail;
    }

    public final ActivityRestartListener getRksj() {
        return rksj;
    }

    public final ActivityLoginListener getDdgl() {
        return ddgl;
    }

    /**
     * getBhsj and getBhsjDetail return the results of separate lookups, ActivityFocusListener and
     * ActivityStringListener, so they may be different objects.
     */
    public final ActivityFocusListener getBhsj() {
        return bhsj;
    }

    public final ActivityStringListener getBhsjDetail() {
        return bhsjDetail;
    }

    public final ActivityStopListener getJwdj() {
        return jwdj;
    }

    public final ActivityRefreshListener getDzbq() {
        return dzbq;
    }

    public final ActivityEventListener getFhtCx() {
        return fhtCx;
    }

    /**
     * Reads the value fetched for ActivityBackPressListener during class initialization. A later
     * registration with AppJoint is not seen here, because the lookup is never repeated.
     */
    public final ActivityBackPressListener getNoPicking() {
        return noPicking;
    }

    public final ActivityEnterListener getZdRc() {
        return zdRc;
    }

    public final ActivityContentListener getZdCc() {
        return zdCc;
    }

    public final ActivityShowListener getZygz() {
        return zygz;
    }

    public final ActivityPostStopListener getYsgl() {
        return ysgl;
    }

    public final ActivityMessageListener getHwgl() {
        return hwgl;
    }

    public final ActivityMarkerListener getDuoDan() {
        return duoDan;
    }

    public final ActivityDispatchListener getDandanB() {
        return dandanB;
    }

    public final ActivityTitleListener getDandanP() {
        return dandanP;
    }

    public final ActivityMenuListener getTsgl() {
        return tsgl;
    }

    public final ActivityHideListener getZxpd() {
        return zxpd;
    }

    public final ActivityNewIntentListener getLcpd() {
        return lcpd;
    }

    public final ActivitySwitchListener getHwzy() {
        return hwzy;
    }

    public final ActivityPostResumeListener getYghz() {
        return yghz;
    }

    public final ActivityLogoutListener getDrhz() {
        return drhz;
    }

    public final ActivityTabListener getJqhz() {
        return jqhz;
    }

    public final ActivityErrorListener getFhgz() {
        return fhgz;
    }

    public final ActivityUserLeaveListener getSjgz() {
        return sjgz;
    }

    public final ActivityTouchListener getShgz() {
        return shgz;
    }

    public final ActivityPreDestroyListener getYsgz() {
        return ysgz;
    }

    public final ActivityPreStartListener getYhgz() {
        return yhgz;
    }

    public final ActivityInitListener getCkgz() {
        return ckgz;
    }

    /**
     * Reaching INSTANCE forces class initialization first, so by the time another thread calls
     * this, the ActivityPermissionListener result is stored. Only a same-thread call made from
     * inside the static block could see it unset.
     */
    public final ActivityPermissionListener getDdHistory() {
        return ddHistory;
    }

    public final ActivityInteractionListener getYwgz() {
        return ywgz;
    }

    public final ActivityRouteListener getBhgz() {
        return bhgz;
    }

    public final ActivityExitListener getZdybb() {
        return zdybb;
    }

    public final ActivityNavigateListener getZdybbCo() {
        return zdybbCo;
    }

    public final ActivitySaveStateListener getJwwh() {
        return jwwh;
    }

    public final ActivityJumpListener getJqrCk() {
        return jqrCk;
    }

    public final ActivityUpdateListener getJqrBhSj() {
        return jqrBhSj;
    }

    /**
     * getJqrCgSj and getJqrCgSj2 are backed by ActivityOpenListener and ActivityCloseListener
     * respectively: two distinct fields filled by two distinct lookups.
     */
    public final ActivityOpenListener getJqrCgSj() {
        return jqrCgSj;
    }

    public final ActivityFinishListener getRjwh() {
        return rjwh;
    }

    public final ActivityPostCreateListener getXddJh() {
        return xddJh;
    }

    public final ActivityReturnListener getJqrRk() {
        return jqrRk;
    }

    public final ActivityDestroyListener getJqrSj() {
        return jqrSj;
    }

    public final ActivityCloseListener getJqrCgSj2() {
        return jqrCgSj2;
    }

    public final ActivityStartListener getJqrZjjh() {
        return jqrZjjh;
    }

    public final ActivityWindowFocusListener getSpyw() {
        return spyw;
    }

    public final ActivityResumeListener getJqrZhSj() {
        return jqrZhSj;
    }

    public final ActivityPauseListener getJqrZhRk() {
        return jqrZhRk;
    }

    public final ActivityLaunchListener getAgvSfhj() {
        return agvSfhj;
    }

    /**
     * getAgvSfhj and getAgvManager return the results of the ActivityLaunchListener and
     * ActivityCreateListener lookups. These run one after the other near the end of the static
     * block, so a failure in the first leaves the second never fetched.
     */
    public final ActivityCreateListener getAgvManager() {
        return agvManager;
    }

    public final ActivityAttachListener getZhouZhu() {
        return zhouZhu;
    }

    /**
     * Returns the value of the last lookup in the static block. Initialization can only finish
     * after every earlier lookup has completed, so all other getters are filled whenever this one
     * is reachable from another thread.
     */
    public final ActivityDetachListener getZhouZhuB() {
        return zhouZhuB;
    }

    /**
     * These fields are assigned by simple name in the static block above, which Java allows even
     * though the declarations come later in the source. Reading them by simple name there, before
     * this point, would not compile.
     */
    private static final ActivityVisibleListener searchDj;
    private static final ActivityBindListener ckfh;
    private static final ActivityOptionsListener wfsm;
    private static final ActivityLoadListener ecpx;
    private static final ActivityConfigListener syy;
    public static final ActivityCreateWithBundleListener syyDetail;
    private static final ActivityRestartListener rksj;
    private static final ActivityLoginListener ddgl;
    private static final ActivityFocusListener bhsj;
    public static final ActivityStringListener bhsjDetail;
    private static final ActivityStopListener jwdj;
    private static final ActivityRefreshListener dzbq;
    private static final ActivityEventListener fhtCx;
    private static final ActivityBackPressListener noPicking;
    private static final ActivityEnterListener zdRc;
    private static final ActivityContentListener zdCc;
    private static final ActivityShowListener zygz;
    private static final ActivityPostStopListener ysgl;
    private static final ActivityMessageListener hwgl;
    private static final ActivityMarkerListener duoDan;
    private static final ActivityDispatchListener dandanB;
    private static final ActivityTitleListener dandanP;
    private static final ActivityMenuListener tsgl;
    private static final ActivityHideListener zxpd;
    private static final ActivityNewIntentListener lcpd;
    public static final ActivitySwitchListener hwzy;
    public static final ActivityPostResumeListener yghz;
    public static final ActivityLogoutListener drhz;
    /**
     * Static final fields written during class initialization are visible to all threads once it
     * completes. The JVM's initialization lock orders these writes before any other thread's use,
     * so no extra synchronization is needed.
     */
    public static final ActivityTabListener jqhz;
    private static final ActivityErrorListener fhgz;
    private static final ActivityUserLeaveListener sjgz;
    private static final ActivityTouchListener shgz;
    private static final ActivityPreDestroyListener ysgz;
    private static final ActivityPreStartListener yhgz;
    private static final ActivityInitListener ckgz;
    private static final ActivityPermissionListener ddHistory;
    private static final ActivityInteractionListener ywgz;
    private static final ActivityRouteListener bhgz;
    public static final ActivityExitListener zdybb;
    private static final ActivityNavigateListener zdybbCo;
    private static final ActivitySaveStateListener jwwh;
    private static final ActivityJumpListener jqrCk;
    private static final ActivityUpdateListener jqrBhSj;
    private static final ActivityOpenListener jqrCgSj;
    private static final ActivityFinishListener rjwh;
    private static final ActivityPostCreateListener xddJh;
    private static final ActivityReturnListener jqrRk;
    private static final ActivityDestroyListener jqrSj;
    private static final ActivityCloseListener jqrCgSj2;
    private static final ActivityStartListener jqrZjjh;
    private static final ActivityWindowFocusListener spyw;
    private static final ActivityResumeListener jqrZhSj;
    private static final ActivityPauseListener jqrZhRk;
    private static final ActivityLaunchListener agvSfhj;
    private static final ActivityCreateListener agvManager;
    private static final ActivityAttachListener zhouZhu;
    /**
     * This is the last field declared, matching the last lookup. The declaration order here has no
     * runtime effect, because the values are set in the order of the static block statements, not
     * of these declarations.
     */
    private static final ActivityDetachListener zhouZhuB;
}
