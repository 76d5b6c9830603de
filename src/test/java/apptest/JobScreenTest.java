/*
 * Steps of the warehouse job tests: a logged-in operator, the screen a navigator or a tap opens,
 * typing, scanning (the keyboard's Done, as the PDA scanner sends it), tapping list rows, handing a
 * picker's result back, and reading the toast the app showed.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivik.ui.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public abstract class JobScreenTest extends AppTest {
    protected static final String DZYID = "7";

    @Before
    public void logIn() {
        prefs().edit().putString("dzyid", DZYID).putString("id", "CZY007").putString("name", "测试员").commit();
    }

    /**
     * AppTest.await with more room: the upload chains make several calls in a row, and each
     * journal entry reads the device's MAC through a shell.
     */
    protected static void await(java.util.function.BooleanSupplier condition) {
        for (int tries = 1; ; tries++) {
            try {
                AppTest.await(condition);
                return;
            } catch (AssertionError timedOut) {
                if (tries == 3) {
                    throw timedOut;
                }
            }
        }
    }

    /** A launched screen to start a job's navigator from. */
    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the activity started last, launched as the system would. */
    protected static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " was not started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Hands a finished picker's result to the screen that started it for a result. */
    protected static void returnResult(Activity picker, Activity to) {
        ShadowActivity.IntentForResult request = shadowOf(to).getNextStartedActivityForResult();
        assertNotNull(request);
        shadowOf(to).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    protected static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Types the text and sends the keyboard's Done, as a scan does. */
    protected static void scan(Activity screen, int field, String text) {
        scan((EditText) screen.findViewById(field), text);
    }

    protected static void tap(Activity screen, int view) {
        screen.findViewById(view).performClick();
    }

    protected static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** The row view at the position, laid out as the screen would show it. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The texts shown in the row at the position. */
    protected static java.util.List<String> rowTexts(RecyclerView list, int position) {
        java.util.List<String> found = new java.util.ArrayList<>();
        collectTexts(row(list, position), found);
        return found;
    }

    private static void collectTexts(View view, java.util.List<String> found) {
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Taps the row (or its first part that takes taps). */
    protected static void tapRow(RecyclerView list, int position) {
        View target = tappable(row(list, position));
        assertNotNull("row " + position + " takes no taps", target);
        target.performClick();
    }

    private static View tappable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first list inside the view (e.g. the rows of a lock table in its container). */
    protected static RecyclerView listIn(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog shown last. */
    protected static android.app.Dialog dialog() {
        android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", latest);
        return latest;
    }

    /** Presses the confirm button of the app's confirm dialog. */
    protected static void confirm() {
        dialog().findViewById(R.id.tv_confirm).performClick();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
