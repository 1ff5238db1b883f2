/*
 * Declares the follow-state event. The activity adds no behaviour of its own to BaseActivity.
 */
package com.ralvador.liveapp;

/** Follows more channels; its own screen is not part of this code. */
public class SubscriptionAddActivity extends BaseActivity {

	/** Posted when the user comes to follow some channel (true) or none (false). */
	public static final class FollowFlagEvent {
		public final boolean follow;

		/**
		 * ScreenTest records this event as the text "follow true" or "follow false".
		 */
		public FollowFlagEvent(boolean follow) {
			this.follow = follow;
		}
	}
}
