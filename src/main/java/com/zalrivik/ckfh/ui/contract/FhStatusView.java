/*
 * Callback for selecting an item, giving its position and an untyped payload.
 */
package com.zalrivik.ckfh.ui.contract;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface FhStatusView extends LoadingListener {
	void onItemSelected(int position, Object any) throws JSONException;
}
