/*
 * Exercises SubscriptionEditActivity under Robolectric against the stub server from ScreenTest:
 * each test signs in a sample user, builds the screen, and reads the grid, header or empty view
 * after Launch.settle(). Server state is edited between steps to steer the next answers; for
 * example, removing a user's token makes the stub answer 401 with "Invalid access token". Child
 * screens are never run. Instead, returnTo answers the activities the screen started, by request
 * code: 100 after the add cell, 101 after the edit button. Grid order follows the server's channel
 * list, because the stub filters that list and does not walk the user's followed array.
 */
package com.ralvador.liveapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.widget.TextView;

import com.google.gson.*;
import com.ralvador.liveapp.model.gson.*;
import com.ralvador.liveapp.util.AppSharePreferences;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class SubscriptionEditActivityTest extends ScreenTest {

	private SubscriptionEditActivity activity;

	/**
	 * Signing in comes before setup(), which runs the activity up to resume, so the screen's first
	 * load is made as that user; a second call replaces the activity field with a fresh instance.
	 */
	private void open(int user) throws Exception {
		Launch.signIn(server, user);
		activity = Robolectric.buildActivity(SubscriptionEditActivity.class).setup().get();
		Launch.settle();
	}

	/**
	 * A null item stands for the add cell and prints as "+", and each channel adds "," and its
	 * name, so an add cell and three channels give "+,Red Lions,Blue Sharks,Cup Final".
	 */
	private String cells() {
		String cells = "";
		for (int i = 0; i < activity.mGridview.getCount(); i++) {
			SubscriptionModel model = (SubscriptionModel) activity.mGridview.getItemAtPosition(i);
			cells += model == null ? "+" : "," + model.name;
		}
		return cells;
	}

	/**
	 * Reads the question before clicking the button (R.id.confirm or R.id.cancel) and returns it
	 * for the caller to assert; with no dialog shown, getLatestDialog gives nothing to read and
	 * the test fails here.
	 */
	private String unfollow(int position, int button) throws Exception {
		activity.mGridview.performItemClick(null, position, position);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String question = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
		dialog.findViewById(button).performClick();
		Launch.settle();
		return question;
	}

	private String header() {
		return activity.mTeamName.getText().toString();
	}

	/**
	 * getNextStartedActivityForResult pops each started activity, so the loop drains the queue;
	 * only a matching request code gets RESULT_OK with no data, and the rest are dropped
	 * unanswered.
	 */
	private void returnTo(int requestCode) throws Exception {
		for (IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
			if (started.requestCode == requestCode) {
				shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
			}
		}
		Launch.settle();
	}

	@Test
	public void gridShowsTheFollowedChannels() throws Exception {
		open(0);
		// The add cell comes first, ahead of user 0's three followed channels.
		assertEquals("+,Red Lions,Blue Sharks,Cup Final", cells());
		assertFalse(activity.mEmptyView.isShown());
	}

	@Test
	public void headerShowsTheMajorTeam() throws Exception {
		open(0);
		// Text for each saved state: nothing saved, a team whose channel id is 0, then a named
		// team; each change shows only after the edit screen's result arrives.
		assertEquals("Favourite team not set", header());
		AppSharePreferences.saveMajorTeam(app, new MajorTeamGsonModel(0));
		activity.mEdit.performClick();
		returnTo(101);
		assertEquals("No favourite team", header());
		MajorTeamGsonModel team = new MajorTeamGsonModel(12);
		team.name = "Blue Sharks";
		AppSharePreferences.saveMajorTeam(app, team);
		activity.mEdit.performClick();
		returnTo(101);
		assertEquals("Blue Sharks", header());
	}

	@Test
	public void addReloadsTheListOrSaysWhyNot() throws Exception {
		open(1);
		// Position 0 is the add cell; peek leaves the started intent queued, so returnTo(100)
		// still finds it.
		activity.mGridview.performItemClick(null, 0, 0);
		assertEquals(SubscriptionAddActivity.class.getName(), shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
		// The follow is added on the server while the add screen is "open", so only a reload after
		// returnTo can show Red Lions.
		server.user(1).getAsJsonArray("followed").add(11);
		returnTo(100);
		assertEquals("+,Red Lions,Cup Final", cells());
		// An empty followed array leaves just the add cell; this does not trigger the empty view,
		// unlike a failed load.
		server.user(1).add("followed", new JsonArray());
		activity.mGridview.performItemClick(null, 0, 0);
		returnTo(100);
		assertEquals("+", cells());
		// Without a token, the reload gets the stub's 401 error, and its message becomes the empty
		// view's text.
		server.user(1).remove("token");
		activity.mGridview.performItemClick(null, 0, 0);
		returnTo(100);
		assertTrue(activity.mEmptyView.isShown());
		assertEquals("Invalid access token", activity.mEmptyView.getText().toString());
	}

	@Test
	public void unfollowingTheMajorTeamClearsTheHeader() throws Exception {
		MajorTeamGsonModel team = new MajorTeamGsonModel(11);
		team.name = "Red Lions";
		AppSharePreferences.saveMajorTeam(app, team);
		open(0);
		// Cell 1 is Red Lions, channel 11, which is also the saved major team.
		assertEquals("Unfollow Red Lions?", unfollow(1, R.id.confirm));
		assertEquals("+,Blue Sharks,Cup Final", cells());
		assertFalse(server.user(0).getAsJsonArray("followed").contains(new JsonPrimitive(11)));
		assertEquals("No favourite team", header());
		// The saved team is reset to channel id 0 and not removed, which is why the header reads
		// "No favourite team" and not "Favourite team not set".
		assertEquals(0, AppSharePreferences.getMajorTeam(app).channel_id);
		assertEquals("[team null]", events.toString());
	}

	@Test
	public void unfollowingTheLastChannelClearsTheFollowFlag() throws Exception {
		AppSharePreferences.setFollowFlag(app, true);
		open(1);
		// Cancel must change nothing: the later failure still leaves Cup Final in the grid.
		unfollow(1, R.id.cancel);
		server.user(1).remove("token");
		// The unfollow request fails with 401, so the grid keeps the channel and only a toast
		// reports it.
		unfollow(1, R.id.confirm);
		assertEquals("Request failed", toast());
		assertEquals("+,Cup Final", cells());
		// Restoring user 1's token lets the same unfollow go through; the follow flag is cleared
		// only once the last channel is gone.
		server.user(1).addProperty("token", "token-bob");
		unfollow(1, R.id.confirm);
		assertEquals("+", cells());
		assertFalse(AppSharePreferences.getFollowFlag(app));
		assertEquals("[follow false]", events.toString());
	}

	@Test
	public void editPassesTheFollowedTeams() throws Exception {
		open(0);
		activity.mEdit.performClick();
		Launch.settle();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SubscriptionFavSettingActivity.class.getName(), started.intent.getComponent().getClassName());
		// The key is spelled as the activity writes it.
		List<?> teams = (List<?>) started.intent.getSerializableExtra("extra_subscriptioin_model");
		// Only two of user 0's three followed channels are passed as teams.
		assertEquals(2, teams.size());
		assertEquals("Blue Sharks", ((SubscriptionModel) teams.get(1)).name);
	}

	@Test
	public void editWithoutTeamsAsksForOne() throws Exception {
		open(1);
		activity.mEdit.performClick();
		Launch.settle();
		// User 1 follows no team, so edit shows a toast and starts no screen.
		assertEquals("Follow a team first", toast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void closingGivesResult200() throws Exception {
		open(0);
		activity.onBackPressed();
		assertEquals(200, shadowOf(activity).getResultCode());
		// Each open builds a new activity, so every close is checked on a fresh instance.
		open(0);
		activity.findViewById(R.id.title_right).performClick();
		assertEquals(200, shadowOf(activity).getResultCode());
		open(0);
		activity.findViewById(R.id.title_left).performClick();
		// The left title button finishes without setting a result, so the code stays
		// RESULT_CANCELED.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
