/*
 * Callbacks that a document search screen receives from its presenter: check results, submission,
 * search results, deletion and saving, each with an untyped payload, plus loading state.
 */
package com.zalrivik.ckfh.ui.contract;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

public interface FhSearchView extends LoadingListener {
	void onCheckPassed(Object any) throws UnsupportedEncodingException;

	void onCheckFailed(Object any) throws JSONException;

	void onSubmitted(Object any);

	void showSearchResult(Object any) throws JSONException;

	void onDeleted(Object any);

	void onSaved(Object any) throws JSONException;
}
