/*
 * Callback for a change to a list item, giving its position and an untyped payload.
 */
package com.zalrivik.ckfh.ui.contract;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface FhItemView extends LoadingListener {
	void onItemChanged(int position, Object any) throws JSONException;

}
