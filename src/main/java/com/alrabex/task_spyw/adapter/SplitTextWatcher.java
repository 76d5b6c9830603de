/*
 * Keeps a ShelfItem's location code in step with an EditText by writing the field's whole text
 * into the item on every change.
 */
package com.alrabex.task_spyw.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;

import com.alrabex.task_spyw.model.ShelfItem;

/**
 * Copies the edited location code into its item.
 */
public final class SplitTextWatcher implements TextWatcher {
   final ShelfItem item;

   @Override
   public void afterTextChanged(Editable s) {
      Intrinsics.checkParameterIsNotNull(s, "s");
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      Intrinsics.checkParameterIsNotNull(s, "s");
      // s is the full text after the change, so typing 7 after A1 stores A17, and clearing the
      // field stores an empty string.
      this.item.setLocationCode(s.toString());
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      Intrinsics.checkParameterIsNotNull(s, "s");
   }

   SplitTextWatcher(ShelfItem item) {
      this.item = item;
   }
}
