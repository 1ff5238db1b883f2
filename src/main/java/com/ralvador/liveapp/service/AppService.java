/*
 * A started service with one action. ACTION_UPDATE_USERINFO queues a GsonRequest to /users/check
 * on BaseActivity's shared queue, with the stored token as an OAuth header. An answer carrying a
 * user is saved through DatabaseHelper.saveUser, which keeps the stored token when the answer
 * lacks one, and is then posted on the default EventBus. Every path ends with stopSelf(startId),
 * which stops the service only when no later start has arrived, so overlapping starts don't cut
 * each other short.
 */
package com.ralvador.liveapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.liveapp.BaseActivity;
import com.ralvador.liveapp.constant.Urls;
import com.ralvador.liveapp.db.DatabaseHelper;
import com.ralvador.liveapp.entity.UserCheckEntity;
import com.ralvador.liveapp.util.AppUtils;
import com.ralvador.liveapp.util.Trace;

import de.greenrobot.event.EventBus;

/** Background work: UPDATE_USERINFO reads the signed-in user from the server and stores it. */
public class AppService extends Service {

	public static final String ACTION_UPDATE_USERINFO = "com.ralvador.news.service.action.UPDATE_USERINFO";

	/** Posted once the signed-in user was read again from the server. */
	public static final class UserInfoCheckEvent {
		/**
		 * Holds the whole answer, not only its user.
		 */
		private final UserCheckEntity check;

		public UserInfoCheckEvent(UserCheckEntity check) {
			this.check = check;
		}

		public UserCheckEntity getCheck() {
			return check;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent, such as after a restart, or any other action stops this start at once
		// with no request.
		if (intent == null || !ACTION_UPDATE_USERINFO.equals(intent.getAction())) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// The request carries no tag, so no screen's onDestroy cancels it.
		BaseActivity.mRequestQueue.add(new GsonRequest<UserCheckEntity>(Urls.SERVER_PATH + "/users/check",
				UserCheckEntity.class, AppUtils.getOAuthMap(this), new Response.Listener<UserCheckEntity>() {

					@Override
					public void onResponse(UserCheckEntity response) {
						// An empty answer or one without a user is dropped, but the service still
						// stops.
						if (response != null && response.user != null) {
							DatabaseHelper.saveUser(getApplicationContext(), response.user);
							// Posted only after the save, so subscribers that read the database
							// see the new user.
							EventBus.getDefault().post(new UserInfoCheckEvent(response));
						}
						stopSelf(startId);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Trace.e("AppService", "user refresh failed: " + error.getMessage());
						stopSelf(startId);
					}
				}));
		return START_NOT_STICKY;
	}
}
