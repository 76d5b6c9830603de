/*
 * Callbacks for a list screen: showing a list, and rows being loaded or updated, each with untyped
 * payloads.
 */
package com.zalrivik.ckfh.ui.contract;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface FhListView extends LoadingListener {
	void showList(Object any);

	void onRowsLoaded(Object any) throws JSONException;

	void onRowsUpdated(Object any) throws JSONException;
}
