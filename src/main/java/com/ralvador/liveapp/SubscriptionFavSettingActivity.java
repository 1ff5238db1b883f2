/*
 * Declares the event carrying the new favourite team. The activity adds no behaviour of its own to
 * BaseActivity.
 */
package com.ralvador.liveapp;

import com.ralvador.liveapp.model.gson.MajorTeamGsonModel;

/** Picks the favourite among the followed teams; its own screen is not part of this code. */
public class SubscriptionFavSettingActivity extends BaseActivity {

	/** Posted when the favourite team changes; null when there is none. */
	public static final class MajorTeamEvent {
		public final MajorTeamGsonModel team;

		/**
		 * The team may be null. ScreenTest turns the event into text with string concatenation, so
		 * null shows as "team null".
		 */
		public MajorTeamEvent(MajorTeamGsonModel team) {
			this.team = team;
		}
	}
}
