/*
 * Static helpers for showing or hiding the soft keyboard for an EditText, and for turning the
 * editor's action key or an Enter key press into a single callback. A null EditText or a missing
 * input service makes the show and hide helpers do nothing.
 */
package com.zalrivik.ui.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 键盘操作工具
 */
public class KeyboardUtils {

    public static void showKeyboard(Context context, EditText editText) {
        if (editText != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                // SHOW_FORCED requests the keyboard even when it was not opened implicitly by a
                // focus change.
                manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    public static void hideKeyboard(Context context, EditText editText) {
        if (editText != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                // The window token of the EditText identifies the window whose keyboard is hidden.
                // A view that is not attached has no token to pass.
                manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    public static void setImeActionListener(EditText editText, final ImeActionCallback callback) {
        // IME_FLAG_NO_ENTER_ACTION is applied to the EditText's IME options before the action
        // listener is attached.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The callback fires for action ids 4 and 6, or for key code 66. The ACTION_DOWN
                // check makes a physical key press fire once rather than on both down and up.
                if (actionId == 4 || actionId == 6 || event != null && 66 == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    callback.onImeAction();
                }
                // Returning false lets the editor run its default handling after the callback.
                return false;
            }
        });
    }

    public interface ImeActionCallback {
        void onImeAction();
    }
}
