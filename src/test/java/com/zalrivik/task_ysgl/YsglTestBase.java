package com.zalrivik.task_ysgl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.Intent;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityPostStopListener;
import com.zalrivik.task_ysgl.ui.activity.YsglMainActivity;
import com.zalrivik.ui.dialog.CommonDialog;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.github.prototypez.appjoint.AppJoint;

import apptest.AppTest;
import stubserver.Store;

/** Starts the transport jobs as the menu does and drives their screens. */
abstract class YsglTestBase extends AppTest {
    /** The controller of the screen next() opened last. */
    protected ActivityController<? extends Activity> controller;

    @Before
    public void logIn() {
        // what the login stores for a user permitted 运输管理
        prefs().edit().putString("id", "1001").putString("dzyid", "7").putString("name", "张三")
                .putBoolean("scan", false).commit();
    }

    /** 运输管理 -> YsglNavigator -> YsglMainActivity, then the tile at position. */
    protected <T extends Activity> T openTile(int position, Class<T> screen) {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        AppJoint.service(ActivityPostStopListener.class).onActivity(menu);
        Intent hub = shadowOf(menu).getNextStartedActivity();
        YsglMainActivity main = Robolectric.buildActivity(YsglMainActivity.class, hub).setup().get();
        RecyclerView tiles = main.findViewById(R.id.rv_main);
        layout(tiles);
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(main, screen);
    }

    /** The screen the activity started last, created and shown. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(screen, intent).setup();
        return screen.cast(controller.get());
    }

    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Taps the photo and answers for the camera and its crop step (other apps) with a picture. */
    protected static void takePicture(Activity photo) throws Exception {
        // FileProvider keeps each authority's roots for the process, and Robolectric gives every
        // test its own external storage directory: forget the roots of an earlier test
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        photo.findViewById(R.id.iv_paizhao).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
        org.junit.Assert.assertNotNull("camera not started: " + ShadowToast.getTextOfLatestToast(), camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    /** The texts of the rows a list shows. */
    protected static java.util.List<String> rows(RecyclerView list) {
        layout(list);
        java.util.List<String> found = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            found.add(String.join("|", textsOf(list.getChildAt(i))));
        }
        return found;
    }

    /** The row at position of a list, laid out. */
    protected static View item(RecyclerView list, int position) {
        layout(list);
        return list.getChildAt(position);
    }

    protected static java.util.List<String> textsOf(View view) {
        java.util.List<String> found = new java.util.ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // an empty input field shows its hint
            found.add(text.length() == 0 && text.getHint() != null ? text.getHint().toString() : text.getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The open CommonDialog (confirm or input). */
    protected static View dialog() {
        AlertDialog dialog = CommonDialog.getCurrentDialog(CommonDialog.INSTANCE);
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    /** Waits for the CommonDialog showing text (the loading dialog is one too). */
    protected static void awaitDialog(String text) {
        await(() -> dialog() != null && String.join("|", textsOf(dialog())).contains(text));
    }

    /** Presses the dialog's confirm button, after typing into its input field if there is one. */
    protected static void confirm(String input) {
        View dialog = dialog();
        if (input != null) {
            ((EditText) dialog.findViewById(com.zalrivik.ui.R.id.tie_content)).setText(input);
        }
        dialog.findViewById(com.zalrivik.ui.R.id.tv_confirm).performClick();
    }

    protected JsonObject row(String table, String key, String value) {
        return server.store().first(table, key, value);
    }

    protected static String text(JsonObject row, String key) {
        return Store.text(row, key);
    }
}
