/*
 * Checks the effects MyApplication's startup leaves behind once Robolectric has created it: the
 * crash handler on the main thread, AppConfig holding the application, UrlHelper in debug mode,
 * CreateService started, and new activities registered with ActivityManager.
 */
package com.zalrivik.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zalrivik.basics.ActivityManager;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.net.UrlHelper;
import com.zalrivik.basics.utils.CreateService;
import com.pdazxing.Sao1SaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import apptest.AppTest;

public class MyApplicationTest extends AppTest {
    @Test
    public void onCreateRunsTheStartChain() {
        Application application = (Application) app();
        assertTrue(application instanceof MyApplication);
        // crash handler on the main thread, AppConfig, AppInitializer
        assertSame(CrashHandler.getInstance(), Thread.currentThread().getUncaughtExceptionHandler());
        assertSame(application, AppConfig.getContext());
        assertTrue(UrlHelper.INSTANCE.getDebug());
        // keep-alive service handed to the daemon helper
        Intent service = shadowOf(application).getNextStartedService();
        // The first recorded service start must be CreateService.
        assertEquals(CreateService.class.getName(), service.getComponent().getClassName());
        // lifecycle tracker keeps ActivityManager's list
        Sao1SaoActivity screen = Robolectric.buildActivity(Sao1SaoActivity.class).setup().get();
        // Building an activity with setup is enough for the lifecycle tracker to register it.
        assertSame(screen, ActivityManager.getActivityOfClass(Sao1SaoActivity.class));
    }
}
