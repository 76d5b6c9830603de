/*
 * Input that can be reset and can put text into an EditText.
 */
package com.zalrivik.ckfh.ui.contract;

import android.widget.EditText;

public interface FilterInput {
	void reset();

	void fillText(EditText editText, String text);
}
