// Stand-in for the Weibo sign-in SDK (sign-in services are not rebuilt here): authorize asks for the
// Weibo sign-in screen with request code 32973, and authorizeCallBack hands its result to the listener.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

	public static final int REQUEST_CODE = 32973;
	private final Activity mActivity;
	private WeiboAuthListener mListener;

	/**
	 * authInfo is ignored here, while the SDK's handler takes its app key and redirect URL from
	 * it.
	 */
	public SsoHandler(Activity activity, AuthInfo authInfo) {
		mActivity = activity;
	}

	public void authorize(WeiboAuthListener listener) {
		mListener = listener;
		// The Weibo app's sign-in screen; under Robolectric the host hands its result back.
		mActivity.startActivityForResult(new Intent("com.sina.weibo.sdk.action.SSO_AUTHORIZE"), REQUEST_CODE);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || mListener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			mListener.onCancel();
		} else if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			mListener.onComplete(data.getExtras());
		} else {
			mListener.onWeiboException(new WeiboException("Weibo sign-in failed: " + resultCode));
		}
	}
}
