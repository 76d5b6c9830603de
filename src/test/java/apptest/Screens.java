/* Small helpers the picking tests share: the screen a click opened, rows, dialogs. */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalrivik.ui.R;
import com.zalrivik.ui.dialog.CommonDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public final class Screens {
    private Screens() {
    }

    /** Waits for the screen the activity starts next, checks its class and brings it up. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        AppTest.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view of row position of the list, once it is laid out. */
    public static android.view.View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    public static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The text of the confirm dialog on screen, after tapping its button (1 = confirm, 0 = cancel). */
    public static String answerDialog(int button) {
        android.app.AlertDialog dialog = CommonDialog.getCurrentDialog(CommonDialog.INSTANCE);
        assertNotNull("no dialog", dialog);
        String content = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        dialog.findViewById(button == 1 ? R.id.tv_confirm : R.id.tv_cancel).performClick();
        return content;
    }
}
