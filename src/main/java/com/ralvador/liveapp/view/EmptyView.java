/*
 * A TextView whose text tracks the loading state.
 */
package com.ralvador.liveapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvador.liveapp.R;

/** Stands over a list while it loads, or says why it failed. */
public class EmptyView extends TextView {

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Changes only the text; visibility stays as it was.
	 */
	public void onLoading() {
		setText(R.string.loading);
	}

	/**
	 * Sets the message and also makes the view visible.
	 */
	public void onFailed(String message) {
		setText(message);
		show(true);
	}

	public void show(boolean show) {
		setVisibility(show ? VISIBLE : GONE);
	}
}
