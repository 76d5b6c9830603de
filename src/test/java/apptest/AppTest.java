/*
 * Base of the app's Robolectric tests. Robolectric is the host that starts MyApplication from the
 * manifest for each test; the warehouse server stand-in runs once per JVM and the app's "ip"
 * setting points at it. The app keeps process-wide state that a real process sets once
 * (AppConfig.init, UrlHelper.setDebug refuse a second call), so it is cleared after each test.
 */
package apptest;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.net.UrlHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.WarehouseServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WarehouseServer server;

    @Before
    public void pointAppAtServer() {
        server = WarehouseServer.shared();
        prefs().edit().putString("ip", server.address()).commit();
    }

    @After
    public void clearProcessState() throws Exception {
        setStatic(AppConfig.class, "initialized", false);
        setStatic(UrlHelper.class, "hasInited", false);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static android.content.SharedPreferences prefs() {
        return app().getSharedPreferences("LoginUser", 0);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Every text shown in the activity's views, in layout order. */
    protected static List<String> texts(Activity activity) {
        List<String> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                found.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
