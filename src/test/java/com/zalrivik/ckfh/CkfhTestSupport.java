/* Steps the ckfh and task_wfsm tests share: a logged-in operator, following startActivity, taps and scans. */
package com.zalrivik.ckfh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apptest.AppTest;

public abstract class CkfhTestSupport extends AppTest {
    @Before
    public void loggedIn() {
        // what login stores: operator code, server id, name, and no code pattern in the reply
        prefs().edit().putString("id", "1001").putString("dzyid", "11").putString("name", "张复核")
                .putString("jgm_regular", "").commit();
    }

    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the last startActivity of from opened, created and shown. */
    protected static <A extends Activity> A follow(Activity from, Class<A> type) {
        return followScreen(from, type).get();
    }

    protected static <A extends Activity> ActivityController<A> followScreen(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps the row or item that shows the text. */
    protected static void tap(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows " + text + ": " + texts(activity));
        }
        view.performClick();
    }

    /** Clicks the view with the id in the dialog shown last. */
    protected static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }
}
