/*
 * Gives callers a single place to build the follow-list launch Intent.
 */
package com.ralvador.liveapp;

import android.content.Context;
import android.content.Intent;

/** The user's followed (type 0) or followers (type 1) list; its own screen is not part of this code. */
public class UserFollowActivity extends BaseActivity {

	/**
	 * Both values travel as int extras under the keys "type" and "unread".
	 */
	public static Intent getIntent(Context context, int type, int unread) {
		return new Intent(context, UserFollowActivity.class).putExtra("type", type).putExtra("unread", unread);
	}
}
