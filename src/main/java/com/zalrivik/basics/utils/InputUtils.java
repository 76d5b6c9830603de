/*
 * Static helpers that show or hide the soft keyboard and hook EditText key events to a
 * caller-supplied ActionCallback. setOnDoneListener and setOnBackspaceListener each replace any
 * listener of the same kind already set on the field. Both return false, so the system still
 * handles the event after the callback.
 */
package com.zalrivik.basics.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivik.basics.AppConfig;

public class InputUtils {

    public interface ActionCallback {
        void onAction();
    }

    public static void showKeyboard(Context context, EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    public static void hideKeyboard(Context context, EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
            }
        }
    }

    public static void setOnDoneListener(EditText editText, ActionCallback doCb){
        // Overwrites the field's previous IME options with only this flag.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent keyEvent) {
                // Fires on the Send or Done editor action, or on a hardware Enter key. For Enter
                // only the ACTION_DOWN event counts, so one press runs the callback once rather
                // than for both down and up.
                if (keyCode == EditorInfo.IME_ACTION_SEND || keyCode == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                    // The keyboard is hidden through the application context before the callback
                    // runs.
                    hideKeyboard(AppConfig.getContext(), editText);
                    doCb.onAction();
                }
                return false;
            }
        });
    }

    public static void setOnBackspaceListener(EditText editText, ActionCallback doCb){
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matches KEYCODE_DEL regardless of key action, so the callback runs on every DEL
                // event the field receives, down and up alike.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    doCb.onAction();
                }
                return false;
            }
        });
    }
}
