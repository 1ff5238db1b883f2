/*
 * Thin accessors over the private SharedPreferences file liveapp. Writes use apply(), which
 * updates memory at once and writes to disk later, so a read right after a write already sees the
 * new value.
 */
package com.ralvador.liveapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralvador.liveapp.model.gson.MajorTeamGsonModel;

public class AppSharePreferences {

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences("liveapp", Context.MODE_PRIVATE);
	}

	public static void saveNotificationSetting(Context context, String setting) {
		get(context).edit().putString("notification_setting", setting).apply();
	}

	public static void saveAtLatestModify(Context context, String modify) {
		get(context).edit().putString("at_latest_modify", modify).apply();
	}

	/** Whether the user follows any channel. */
	public static boolean getFollowFlag(Context context) {
		// Defaults to false when the flag was never written.
		return get(context).getBoolean("follow_flag", false);
	}

	public static void setFollowFlag(Context context, boolean flag) {
		get(context).edit().putBoolean("follow_flag", flag).apply();
	}

	/** The major team, or null when none was ever set. */
	public static MajorTeamGsonModel getMajorTeam(Context context) {
		// Gson returns null for a null string, so a missing key gives null rather than an
		// exception.
		return new Gson().fromJson(get(context).getString("major_team", null), MajorTeamGsonModel.class);
	}

	/**
	 * Saving null stores a null string, which removes the key, so getMajorTeam then returns null
	 * again.
	 */
	public static void saveMajorTeam(Context context, MajorTeamGsonModel team) {
		get(context).edit().putString("major_team", team == null ? null : new Gson().toJson(team)).apply();
	}
}
