/*
 * Callback that receives a built spinner and its row layout for placement.
 */
package com.zalrivik.task_zdybb.ui.contract;

import android.widget.LinearLayout;
import android.widget.Spinner;

public interface ComboBoxListener {
    void addComboBox(Spinner spinner,LinearLayout linearLayout);
}
