/*
 * Base of the app's Robolectric tests. Robolectric is the host that starts MyApplication from the
 * manifest for each test; the warehouse server stand-in runs once per JVM, its data started over
 * for each test, and the app's "ip" setting points at it. The app keeps process-wide state that a
 * real process sets once (AppConfig.init, UrlHelper.setDebug refuse a second call; CommonDialog's
 * open dialog and loading flag), so it is cleared after each test.
 */
package apptest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.net.UrlHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.WarehouseServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WarehouseServer server;

    @Before
    public void pointAppAtServer() {
        server = WarehouseServer.shared();
        server.reset();
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "pda-under-test");
        prefs().edit().putString("ip", server.address()).commit();
    }

    @After
    public void clearProcessState() throws Exception {
        setStatic(AppConfig.class, "initialized", false);
        setStatic(UrlHelper.class, "hasInited", false);
        // the menu's database helper is shared for the process; each test has a new database
        setStatic(com.zalrivik.user.helper.LocalDbHelper.class, "sharedHelper", null);
        // the app keeps its open dialog and loading flag in static fields; they die with the screen
        setStatic(com.zalrivik.ui.dialog.CommonDialog.class, "currentDialog", null);
        setStatic(com.zalrivik.ui.dialog.LoadingState.class, "loading", false);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static android.content.SharedPreferences prefs() {
        return app().getSharedPreferences("LoginUser", 0);
    }

    /** The launcher screen, as the app's icon starts it. */
    protected static com.zalrivik.user.ui.activity.LoginActivity launcher() {
        return Robolectric.buildActivity(com.zalrivik.user.ui.activity.LoginActivity.class).setup().get();
    }

    /** Logs in from the launcher as a seeded user and returns the main screen it opens. */
    protected static Activity login(String code, String password) {
        com.zalrivik.user.ui.activity.LoginActivity login = launcher();
        ((android.widget.EditText) login.findViewById(com.zalrivik.user.R.id.edDenglu)).setText(code);
        login.fetchUserInfo();
        android.widget.EditText name = login.findViewById(com.zalrivik.user.R.id.edYonghu);
        await(() -> name.getText().length() > 0);
        ((android.widget.EditText) login.findViewById(com.zalrivik.user.R.id.edMima)).setText(password);
        login.findViewById(com.zalrivik.user.R.id.btnLogin).performClick();
        Activity main = start(shadowOf(login).getNextStartedActivity());
        // the main screen has its function list before a test goes on
        android.support.v7.widget.RecyclerView grid = main.findViewById(com.zalrivik.user.R.id.rv_main_function);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0 && !com.zalrivik.ui.dialog.CommonDialog.isLoading());
        return main;
    }

    /** Starts the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the activity started last. */
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started from " + from);
        }
        return start(intent);
    }

    /** Answers the app's open confirm dialog (CommonDialog) with its confirm or cancel word. */
    protected static void answerDialog(boolean confirm) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        dialog.findViewById(confirm ? com.zalrivik.ui.R.id.tv_confirm : com.zalrivik.ui.R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of the open confirm dialog. */
    protected static String dialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null ? "" : ((TextView) dialog.findViewById(com.zalrivik.ui.R.id.tv_content)).getText().toString();
    }

    /** The text of the last toast the app showed (its own view or a plain one). */
    protected static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        if (toast.getView() != null) {
            List<String> found = new ArrayList<>();
            collect(toast.getView(), found);
            return String.join(" ", found);
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Types the text and presses Done, as the handset's keyboard-wedge scanner does. */
    protected static void scan(android.widget.EditText field, String text) {
        field.setText(text);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
    }

    /** Waits for the server reply that makes the app show the toast. */
    protected static void awaitToast(String text) {
        await(() -> text.equals(toastText()));
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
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

    /** Taps the row or item that shows the text, once the screen shows it. */
    protected static void tapShown(Activity screen, String text) {
        await(() -> findText(screen.getWindow().getDecorView(), text) != null);
        View cell = findText(screen.getWindow().getDecorView(), text);
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
    }

    /** The first view under view whose text is text, or null. */
    protected static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
