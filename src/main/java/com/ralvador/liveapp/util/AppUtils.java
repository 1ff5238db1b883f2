/*
 * Static helpers shared by the screens and AppService: toasts, the auth header, decoding a failed
 * request's body, and the marks drawn beside user names.
 */
package com.ralvador.liveapp.util;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ralvador.liveapp.R;
import com.ralvador.liveapp.db.DatabaseHelper;
import com.ralvador.liveapp.entity.ErrorEntity;
import com.ralvador.liveapp.entity.UserEntity;

import java.util.HashMap;

public class AppUtils {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** The signed-in user's access token as an OAuth header. */
	public static HashMap<String, String> getOAuthMap(Context context) {
		// With nobody signed in, the map stays empty and the request goes out without
		// Authorization. Each call reads the database again.
		HashMap<String, String> map = new HashMap<String, String>();
		UserEntity user = DatabaseHelper.getLocalUser(context);
		if (user != null) {
			map.put("Authorization", "OAuth " + user.getAccess_token());
		}
		return map;
	}

	/** The server's error in the body, else one with the failure's message. */
	public static ErrorEntity getErrorEntity(VolleyError error) {
		ErrorEntity entity = null;
		try {
			// For example, a body {"error":{"err_code":5,"message":"m"}} gives err_code 5 and
			// message m. A body that is not JSON or not an object, or that is null, throws and the
			// exception is caught. A body without "error" makes Gson return null.
			entity = new Gson().fromJson(JsonParser.parseString(error.body).getAsJsonObject().get("error"), ErrorEntity.class);
		} catch (RuntimeException notAnErrorBody) {
		}
		if (entity == null) {
			entity = new ErrorEntity();
			// The fallback carries only the failure's own message, with err_code 0.
			entity.setMessage(error.getMessage());
		}
		return entity;
	}

	/** The medal mark after the name of a user with a medal. */
	public static void addUserMark(Context context, TextView name, int padding, int medalId) {
		name.setCompoundDrawablePadding(padding);
		// Sets all four sides at once, so a medalId of 0 or below also clears any left, top or
		// bottom drawable the view had.
		name.setCompoundDrawablesWithIntrinsicBounds(0, 0, medalId > 0 ? R.drawable.user_mark : 0, 0);
	}

	/** The gender mark (1 male, 2 female) before the text. */
	public static void addUserGender(Context context, TextView view, int gender) {
		// Any gender other than 1 or 2 removes the mark. Like addUserMark, this clears the other
		// three sides.
		view.setCompoundDrawablesWithIntrinsicBounds(gender == 1 ? R.drawable.ic_male : gender == 2 ? R.drawable.ic_female : 0, 0, 0, 0);
	}
}
