/*
 * Stores the signed-in user as one Gson JSON row in table user, next to a relationship table.
 * Every static method opens its own helper, does one read or write, and closes it, so no
 * connection outlives a call. Writes to the user row then notify
 * AppContentProvider.User.CONTENT_UPDATE_URI so observers can reload.
 */
package com.ralvador.liveapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ralvador.liveapp.entity.UserEntity;

/** The signed-in user (with its token and socials) and its relationships, in SQLite. */
public class DatabaseHelper extends SQLiteOpenHelper {

	private DatabaseHelper(Context context) {
		// Uses the application context so the helper never holds an Activity. The schema is
		// version 1.
		super(context.getApplicationContext(), "liveapp.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE user (data TEXT NOT NULL)");
		db.execSQL("CREATE TABLE relationship (user_id INTEGER, target_id INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The signed-in user, or null when nobody is signed in. */
	public static UserEntity getLocalUser(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			// stringForQuery throws SQLiteDoneException when the table has no row, and the catch
			// turns that into null. saveUser keeps the table to at most one row.
			return new Gson().fromJson(DatabaseUtils.stringForQuery(helper.getReadableDatabase(), "SELECT data FROM user", null), UserEntity.class);
		} catch (SQLiteDoneException noUser) {
			return null;
		} finally {
			helper.close();
		}
	}

	public static UserEntity getUser(Context context) {
		return getLocalUser(context);
	}

	/** Stores the signed-in user; without a token it keeps the stored one. */
	public static void saveUser(Context context, UserEntity user) {
		// Keeps the stored token when the new user has none. For example, a /users/check answer
		// without access_token gets the token saved at sign-in. When the new user already has a
		// token, nothing is read.
		UserEntity stored = user.getAccess_token() == null ? getLocalUser(context) : null;
		if (stored != null) {
			user.setAccess_token(stored.getAccess_token());
		}
		ContentValues values = new ContentValues();
		values.put("data", new Gson().toJson(user));
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Deleting before inserting keeps exactly one user row.
			db.delete("user", null, null);
			db.insert("user", null, values);
		} finally {
			helper.close();
		}
		// Notifies only after the helper is closed, so an observer that calls getLocalUser sees
		// the new row.
		notifyUserChange(context);
	}

	public static void updateUserForSocial(Context context, UserEntity user) {
		saveUser(context, user);
	}

	public static void deleteUser(Context context) {
		write(context, "DELETE FROM user");
		// Observers also hear of sign-out. deleteRelationShip, by contrast, notifies no one.
		notifyUserChange(context);
	}

	public static void deleteRelationShip(Context context) {
		write(context, "DELETE FROM relationship");
	}

	private static void write(Context context, String sql) {
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			helper.getWritableDatabase().execSQL(sql);
		} finally {
			helper.close();
		}
	}

	private static void notifyUserChange(Context context) {
		context.getContentResolver().notifyChange(AppContentProvider.User.CONTENT_UPDATE_URI, null);
	}
}
