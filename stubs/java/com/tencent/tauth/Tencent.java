// Stand-in for the QQ sign-in SDK (sign-in services are not rebuilt here): login signs in at once,
// with a token it makes itself and an open id tied to the app id.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	private final String mAppId;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * The listener runs before login returns, whereas the SDK answers only after its sign-in
	 * screen closes.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		try {
			JSONObject answer = new JSONObject();
			answer.put("access_token", UUID.randomUUID().toString());
			answer.put("openid", "qq-" + mAppId);
			answer.put("expires_in", "7776000");
			listener.onComplete(answer);
		} catch (JSONException e) {
			listener.onError(new UiError());
		}
		return 0;
	}
}
