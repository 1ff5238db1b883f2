/*
 * Exercises UserInfoActivity under Robolectric with sample user 0 signed in against the stub
 * server before every test. The activity is kept in an ActivityController so that it can be torn
 * down after each test. The tests cover the profile text, the notification badges, the row
 * navigation, sign-out, and binding QQ and Weibo accounts. Sign-in results are fed back through
 * the stub SDKs: Tencent.login answers at once, while the Weibo sign-in screen's result is handed
 * back with receiveResult. Failures are forced by editing server state, such as removing the token
 * so that the next call gets a 401.
 */
package com.ralvador.liveapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;

import com.ralvador.liveapp.constant.AppConstant;
import com.ralvador.liveapp.db.DatabaseHelper;
import com.ralvador.liveapp.model.gson.MajorTeamGsonModel;
import com.ralvador.liveapp.util.AppSharePreferences;

import de.greenrobot.event.EventBus;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UserInfoActivityTest extends ScreenTest {

	private ActivityController<UserInfoActivity> controller;

	@Before
	public void signIn() {
		Launch.signIn(server, 0);
	}

	/**
	 * Runs the activity through pause, stop and destroy so that no screen from one test stays
	 * alive into the next; every test must call open() first, or controller is still null here.
	 */
	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private UserInfoActivity open() throws Exception {
		controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
		Launch.settle();
		return controller.get();
	}

	private String text(int id) {
		return controller.get().getTextView(id).getText().toString();
	}

	private void click(int id) throws Exception {
		controller.get().findViewById(id).performClick();
		Launch.settle();
	}

	/**
	 * Clicking the Weibo row makes the stub SsoHandler start its sign-in intent, which is popped
	 * here and answered with the given code. The result code picks the stub's branch: RESULT_OK
	 * with extras completes, RESULT_CANCELED cancels, and anything else fails.
	 */
	private void weibo(int result, String token) throws Exception {
		click(R.id.sinalayout);
		Intent signIn = shadowOf(controller.get()).getNextStartedActivity();
		shadowOf(controller.get()).receiveResult(signIn, result, new Intent().putExtra("access_token", token));
		Launch.settle();
	}

	@Test
	public void showsTheProfile() throws Exception {
		open();
		// The introduction gets a full-width comma and the likes count appended; 40 is the seeded
		// followers_total, as refreshShowsTheServersUser shows by changing it to 41.
		assertEquals("ann Madrid Loves derby days，got 12 likes Top fan 40 3", text(R.id.username) + " " + text(R.id.location) + " "
				+ text(R.id.introduction) + " " + text(R.id.user_mark) + " " + text(R.id.fans_count) + " " + text(R.id.follow_count));
	}

	@Test
	public void closesWithoutASignedInUser() throws Exception {
		// The @Before sign-in is undone here, so the screen opens with no local user.
		DatabaseHelper.deleteUser(app);
		assertTrue(open().isFinishing());
		assertEquals("Please sign in again", toast());
	}

	@Test
	public void refreshShowsTheServersUser() throws Exception {
		// These changes are made on the server before open, so the text shows the server's copy,
		// while the stored access token stays the same.
		server.user(0).getAsJsonObject("user").addProperty("introduction", "Back home");
		server.user(0).getAsJsonObject("user").addProperty("followers_total", 41);
		open();
		assertEquals("Back home，got 12 likes", text(R.id.introduction));
		assertEquals("41", text(R.id.fans_count));
		assertEquals("token-ann", DatabaseHelper.getLocalUser(app).getAccess_token());
	}

	@Test
	public void notifyCountsShowAsBadges() throws Exception {
		UserInfoActivity activity = open();
		// Seeded counts of 3 comments, 2 notifications and 1 message; the agree badge is hidden.
		assertEquals("3 2 1", activity.commentBadge.getText() + " " + activity.notifyBadge.getText() + " " + activity.messageBadge.getText());
		assertTrue(activity.commentBadge.isShown() && activity.messageBadge.isShown() && !activity.agreeBadge.isShown());
		assertEquals("+2", text(R.id.fans_new));
		// 6 is 3 + 2 + 1, the sum of the three shown counts.
		assertEquals(6, AppConstant.msgNum);
		// Emptying the quote count and posting the refresh event hides the comment badge and drops
		// the total to 2 + 1 = 3.
		server.user(0).getAsJsonObject("notify").addProperty("quote", "");
		EventBus.getDefault().post(new UserInfoActivity.UserNotifyRefreshEvent());
		Launch.settle();
		assertFalse(activity.commentBadge.isShown());
		assertEquals(3, AppConstant.msgNum);
	}

	@Test
	public void rowsOpenTheirScreens() throws Exception {
		UserInfoActivity activity = open();
		// rows and screens are paired by index, so both arrays must keep the same length and
		// order; "null" is what getExtras() prints when an intent carries no extras.
		int[] rows = {R.id.head_img, R.id.followed_layout, R.id.follower_layout, R.id.notifylayout, R.id.agreelayout, R.id.commentlayout,
				R.id.message_notifylayout, R.id.threadlayout, R.id.replay_to_me_layout, R.id.favouritelayout, R.id.title_right};
		String[] screens = {".UserInfoEditActivity null", ".UserFollowActivity Bundle[{unread=0, type=0}]",
				".UserFollowActivity Bundle[{unread=2, type=1}]", ".UserinfoCommentActivity Bundle[{function=mentions}]",
				".UserinfoCommentActivity Bundle[{function=up_comments}]", ".UserinfoCommentActivity Bundle[{function=quote_comments}]",
				".UserInfoMsgNotifyActvity null", ".UserInfoThreadActivity Bundle[{function=topics}]", ".MyReplyActivity null",
				".FavouriteListActivity null", ".UserInfoEditActivity null"};
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i], intent.getComponent().getShortClassName() + " " + intent.getExtras());
		}
		click(R.id.title_left);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void logoutClearsTheUserUnlessItFails() throws Exception {
		AppSharePreferences.setFollowFlag(app, true);
		AppSharePreferences.saveMajorTeam(app, new MajorTeamGsonModel(11));
		open();
		// With the token gone, /users/logout gets a 401 and sign-out must leave everything in
		// place.
		server.user(0).remove("token");
		click(R.id.exitBtn);
		assertEquals("Sign-out failed", toast());
		assertNotNull(DatabaseHelper.getLocalUser(app));
		assertFalse(controller.get().isFinishing());
		// Once the token is back, the stub's /users/logout deletes it, which the last assert
		// checks.
		server.user(0).addProperty("token", "token-ann");
		click(R.id.exitBtn);
		assertNull(DatabaseHelper.getLocalUser(app));
		assertNull(AppSharePreferences.getMajorTeam(app));
		assertFalse(AppSharePreferences.getFollowFlag(app));
		assertTrue(AppConstant.mCacheUserEntity == null && AppConstant.msgNum == 0);
		// The follow-flag event comes before the team event.
		assertEquals("[follow false, team null]", events.toString());
		assertTrue(controller.get().isFinishing());
		assertFalse(server.user(0).has("token"));
	}

	@Test
	public void bindsQq() throws Exception {
		open();
		click(R.id.qqlayout);
		assertEquals("QQ bound", text(R.id.user_info_qq_btn));
		assertTrue(DatabaseHelper.getLocalUser(app).isQqSocialBinding());
		// The stub Tencent makes the open id "qq-" plus the app id given to createInstance, and
		// the server stores the open id when one is sent.
		assertEquals("qq-YOUR_QQ_APP_ID", server.user(0).getAsJsonObject("accounts").get("qq").getAsString());
		// No settle follows this click, so any request it queued would still be pending; a count
		// of 0 means an account that is already bound sends nothing.
		controller.get().findViewById(R.id.qqlayout).performClick();
		assertEquals(0, BaseActivity.mRequestQueue.getPendingCount());
	}

	@Test
	public void bindsWeibo() throws Exception {
		open();
		// No open id is sent here, so the server stores the token itself as the account id.
		weibo(Activity.RESULT_OK, "weibo-ann");
		assertEquals("Weibo bound", text(R.id.user_info_sina_btn));
		assertTrue(DatabaseHelper.getLocalUser(app).isWeiboSocialBinding());
		assertEquals("weibo-ann", server.user(0).getAsJsonObject("accounts").get("weibo").getAsString());
	}

	@Test
	public void failedBindsSayWhy() throws Exception {
		open();
		// A cookie is planted so the test can check that a failed bind clears it.
		CookieManager.getInstance().setCookie(server.url, "sid=1");
		// The server answers error 1002 because another sample user already has "weibo-bob" bound.
		weibo(Activity.RESULT_OK, "weibo-bob");
		assertEquals("This weibo account is bound to another user", toast());
		assertFalse(CookieManager.getInstance().hasCookies());
		assertEquals("Not bound", text(R.id.user_info_sina_btn));
		weibo(Activity.RESULT_CANCELED, null);
		assertEquals("Sign-in cancelled", toast());
		// RESULT_FIRST_USER is neither OK nor CANCELED, so it takes the stub's exception branch.
		weibo(Activity.RESULT_FIRST_USER, null);
		assertEquals("Sign-in failed", toast());
		// Binding QQ then reaches the server without a valid token and gets the 401 message.
		server.user(0).remove("token");
		click(R.id.qqlayout);
		assertEquals("Invalid access token", toast());
	}
}
