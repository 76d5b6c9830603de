/*
 * The scan screen. The camera is a device that is not rebuilt here: the code arrives in the text
 * field, typed or sent by the handset's scanner as key input, and is returned on confirm (or the
 * Enter key) as the String extra "result".
 */
package com.pdazxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalrivik.basics.R;

public class Sao1SaoActivity extends Activity {
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sao1sao);
        codeInput = findViewById(R.id.ed_scan_result);
        codeInput.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_DONE || enter) {
                finishWithResult();
                return true;
            }
            return false;
        });
        findViewById(R.id.btn_scan_ok).setOnClickListener(v -> finishWithResult());
    }

    private void finishWithResult() {
        String text = codeInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        finish();
    }
}
