/*
 * A red count badge that wraps its target when built. The target leaves its parent and is
 * replaced, at the same index and with the same layout params, by a FrameLayout holding the target
 * full size and the badge above it. The badge's text is up to the caller.
 */
package com.ralvador.liveapp.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A count shown over its target view; hidden until show(). */
public class BadgeView extends TextView {

	/** Positions 1 to 5: top left, top right, bottom left, bottom right, centre. */
	private static final int[] GRAVITY = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
			Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER};

	/**
	 * The target must already sit in a ViewGroup, because its parent is cast and used.
	 */
	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.RED);
		setPadding(8, 0, 8, 0);
		setVisibility(GONE);
		// The target and the badge share a frame that stands where the target stood.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		parent.addView(frame, index, target.getLayoutParams());
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The target is added first, so it is child
		// 0, which Launch.print relies on to name a badge.
		frame.addView(target, new FrameLayout.LayoutParams(-1, -1));
		frame.addView(this, new FrameLayout.LayoutParams(-2, -2, GRAVITY[0]));
	}

	public void setBadgePosition(int position) {
		((FrameLayout.LayoutParams) getLayoutParams()).gravity = GRAVITY[position - 1];
		// Gravity lives in the layout params, so a new layout pass is needed before the move
		// shows.
		requestLayout();
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
