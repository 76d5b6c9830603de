/*
 * Callback that receives a list of GoodsDetail items and an int position.
 */
package com.zalrivik.task_lcpd.callback;

import com.zalrivik.task_lcpd.model.GoodsDetail;

import java.util.ArrayList;

public interface ItemSelectListener {
        public void onItemSelected(ArrayList<GoodsDetail> list, int position);
    }
