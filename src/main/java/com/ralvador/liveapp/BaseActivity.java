/*
 * Base class for every screen. The request tag is fixed in onCreate, the title bar is looked up
 * each time the content changes, and onDestroy cancels that tag's requests on the static queue
 * that AppService also uses. Subclasses send requests through addRequest so the requests end with
 * the screen.
 */
package com.ralvador.liveapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ralvador.liveapp.view.TitleView;

/** The screens' base: the layout's title bar (id title_view), requests tagged per screen, the exit animation. */
public class BaseActivity extends Activity {

	/** Shared by the screens and AppService. */
	public static final RequestQueue mRequestQueue = new RequestQueue();
	protected Context context;
	protected TitleView mTitleView;
	/** Whether finish() plays the default slide-out. */
	protected boolean mWithAnim = true;
	/**
	 * Read once in onCreate and kept, so onDestroy cancels with exactly the tag that addRequest
	 * stamped. A request added before onCreate is tagged null.
	 */
	private String mRequestTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mRequestTag = initRequestTag();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Runs after every setContentView. The result is null when the layout has no view with id
		// title_view.
		mTitleView = findViewById(R.id.title_view);
	}

	/** Whether the screen takes the title's left trigger itself. */
	public boolean onLeftTrigger() {
		return false;
	}

	/** The tag of this screen's requests, which are cancelled with it. */
	public String initRequestTag() {
		return getRequestTag();
	}

	public String getRequestTag() {
		return toString();
	}

	public void addRequest(Request<?> request) {
		// The tag is what lets onDestroy find and cancel only this screen's requests on the shared
		// queue.
		request.setTag(mRequestTag);
		mRequestQueue.add(request);
	}

	public TextView getTextView(int id) {
		return findViewById(id);
	}

	public ImageView getImageView(int id) {
		return findViewById(id);
	}

	@Override
	public void finish() {
		super.finish();
		if (mWithAnim) {
			// Comes right after super.finish(), where overridePendingTransition must be called to
			// apply to this exit.
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRequestQueue.cancelAll(mRequestTag);
	}
}
