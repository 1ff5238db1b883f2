// Stand-in for the Weibo sign-in SDK (sign-in services are not rebuilt here): the app's sign-in settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	/**
	 * Every argument is dropped, unlike the SDK's AuthInfo, which keeps them.
	 */
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
