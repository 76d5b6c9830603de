/*
 * Shared steps of the AGV job tests: a logged-in operator, the job's first screen opened through
 * its router interface (AppJoint -> navigator), the screens it starts, typing/scanning, the app's
 * confirm dialog and its toasts.
 */
package com.zalrivik.task_agv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.function.Consumer;

import apptest.AppTest;
import io.github.prototypez.appjoint.AppJoint;

public abstract class AgvTestBase extends AppTest {
    @Before
    public void logIn() {
        // what the seeded operator 1001's login stores
        prefs().edit().putString("dzyid", "D1001").putString("id", "1001").putString("name", "张三").commit();
    }

    /** The screen that the navigator registered for the router interface opens from a running screen. */
    protected static Activity open(Class<?> router) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        router.getMethod("onActivity", Activity.class).invoke(AppJoint.service(router), host);
        return nextScreen(host);
    }

    /** Builds and shows the next screen the activity starts. */
    protected static Activity nextScreen(Activity from) {
        return build(started(from));
    }

    /** Waits for the next screen the activity starts (the start queues are process-wide). */
    protected static Intent started(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        shadowOf(from).getNextStartedActivityForResult();
        return shadowOf(from).getNextStartedActivity();
    }

    protected static Activity build(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen the caller started for a result, lets the user act in it, and hands its result back. */
    protected static Activity pick(Activity caller, Consumer<Activity> act) {
        Intent request = started(caller);
        Activity picker = build(request);
        act.accept(picker);
        await(picker::isFinishing);
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    protected static <V extends View> V view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps row i of the list (or the view with childId in it) once its rows are laid out. */
    protected static void tapRow(Activity activity, int listId, int i, int... childId) {
        View row = row(activity, listId, i);
        (childId.length == 0 ? row : row.findViewById(childId[0])).performClick();
    }

    /** Row i of the list, laid out. */
    protected static View row(Activity activity, int listId, int i) {
        android.support.v7.widget.RecyclerView list = activity.findViewById(listId);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Presses the confirm button of the app's confirm dialog. */
    protected static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(com.zalrivik.ui.R.id.tv_confirm).performClick();
    }

    protected List<JsonObject> rows(String table, String key, String value) {
        return server.store().where(table, key, value);
    }
}
