/*
 * Base for Robolectric screen tests. Each test begins after @Before has pointed Urls.SERVER_PATH
 * at a new StubServer and subscribed this object to the default EventBus. @After undoes both, so
 * neither the subscription nor the server carries into the next test.
 */
package com.ralvador.liveapp;

import android.content.Context;

import com.ralvador.liveapp.constant.Urls;
import com.ralvador.liveapp.stub.StubServer;

import de.greenrobot.event.EventBus;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** Each test gets a fresh stand-in server and records the events that the screens post. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Each event is stored as a short string in posting order, for tests to compare.
	 */
	final List<Object> events = new ArrayList<>();
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer();
		Urls.SERVER_PATH = server.url;
		EventBus.getDefault().register(this);
	}

	@After
	public void stopServer() {
		EventBus.getDefault().unregister(this);
		server.stop();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * EventBus finds these handlers by the method name onEvent and the parameter type. Events come
	 * out as "follow true" or "team " followed by the team.
	 */
	public void onEvent(SubscriptionAddActivity.FollowFlagEvent event) {
		events.add("follow " + event.follow);
	}

	public void onEvent(SubscriptionFavSettingActivity.MajorTeamEvent event) {
		events.add("team " + event.team);
	}
}
