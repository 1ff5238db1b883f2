/*
 * Holds only URI constants. DatabaseHelper notifies User.CONTENT_UPDATE_URI after each save or
 * delete of the signed-in user.
 */
package com.ralvador.liveapp.db;

import android.net.Uri;

/** The app's content URIs; observers of them hear of each write to the stored data. */
public final class AppContentProvider {

	public static final class User {
		/** Notified on each write to the signed-in user. */
		public static final Uri CONTENT_UPDATE_URI = Uri.parse("content://com.ralvador.liveapp.provider/user/update");
	}
}
