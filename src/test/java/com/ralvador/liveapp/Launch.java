/*
 * A command-line driver that runs one activity under Robolectric through JUnitCore and scripts it
 * from standard input. main passes the activity's simple name from the first argument through the
 * liveapp.screen property. Session.run starts a StubServer, signs in user 0 and builds the
 * activity. Then, for each input line, it performs one command, calls settle to run started
 * services and wait out requests, and prints the visible texts, the dialog, the latest toast,
 * newly started activities and any finish result. The exit code is 0 only when the JUnit run
 * succeeds.
 */
package com.ralvador.liveapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.google.gson.*;
import com.ralvador.liveapp.constant.Urls;
import com.ralvador.liveapp.db.DatabaseHelper;
import com.ralvador.liveapp.entity.UserEntity;
import com.ralvador.liveapp.stub.StubServer;
import com.ralvador.liveapp.view.BadgeView;

import java.io.*;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

/** The start: runs the screen named by the argument against the stand-in server, driven from stdin. */
public class Launch {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// Must be set before JUnitCore runs, because Session reads it inside the test. With no
		// argument the screen is UserInfoActivity.
		System.setProperty("liveapp.screen", args.length > 0 ? args[0] : "UserInfoActivity");
		System.exit(new JUnitCore().run(Session.class).wasSuccessful() ? 0 : 1);
	}

	/** Signs sample user n in as the login screen would: stores the user with its token. */
	static void signIn(StubServer server, int n) {
		JsonObject account = server.user(n);
		UserEntity user = new Gson().fromJson(account.get("user"), UserEntity.class);
		// The token comes from the account's "token" key. Setting it before saveUser means the
		// saved user carries it, so later getOAuthMap calls send it.
		user.setAccess_token(account.get("token").getAsString());
		DatabaseHelper.saveUser(RuntimeEnvironment.getApplication(), user);
	}

	/** Runs the started services and waits for every answer. */
	static void settle() throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		do {
			// Robolectric only records startService calls, so each recorded service is built here
			// and given onCreate and onStartCommand with flags 0 and startId 1.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
				Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create().startCommand(0, 1);
			}
			// The sleep lets the queue's worker threads progress. Idling the main looper then runs
			// the response callbacks posted to it.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		} while (BaseActivity.mRequestQueue.getPendingCount() > 0 && System.currentTimeMillis() < deadline);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Session {

		/**
		 * Maps each request code to the intent started for a result, so a later result command
		 * reaches the matching request.
		 */
		private final Map<Integer, Intent> started = new HashMap<>();

		@Test
		public void run() throws Exception {
			StubServer server = new StubServer();
			Urls.SERVER_PATH = server.url;
			signIn(server, 0);
			Class<?> screen = Class.forName("com.ralvador.liveapp." + System.getProperty("liveapp.screen"));
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			// The first pass runs the made-up command "print", which matches nothing, so the
			// starting screen is printed before any input is read. The loop ends at end of input
			// or on quit.
			for (String line = "print"; line != null && !line.equals("quit"); line = in.readLine()) {
				String[] word = line.trim().split("\\s+");
				// The second word is a resource id name. When it is missing or unknown,
				// getIdentifier returns 0 and no view is found, so tap does nothing.
				int id = activity.getResources().getIdentifier(word.length > 1 ? word[1] : "", "id", activity.getPackageName());
				Dialog dialog = ShadowDialog.getLatestDialog();
				// A showing dialog that contains the id wins over the activity's own view.
				View view = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog.findViewById(id) : activity.findViewById(id);
				if (word[0].equals("tap") && view != null) {
					view.performClick();
				} else if (word[0].equals("item")) {
					((AdapterView<?>) activity.findViewById(R.id.gridview)).performItemClick(null, Integer.parseInt(word[1]), 0);
				} else if (word[0].equals("back")) {
					activity.onBackPressed();
				} else if (word[0].equals("result")) {
					Intent data = new Intent();
					for (int i = 3; i < word.length; i++) {
						// Each key=value word splits at its first '=' only, so "result 3 1
						// name=a=b" delivers result code 1 to request 3 with the string extra name
						// set to "a=b". Words 0 to 2 are the command, the request code and the
						// result code.
						data.putExtra(word[i].split("=", 2)[0], word[i].split("=", 2)[1]);
					}
					shadowOf(activity).receiveResult(started.get(Integer.parseInt(word[1])), Integer.parseInt(word[2]), data);
				} else if (word[0].equals("shot")) {
					View decor = activity.getWindow().getDecorView();
					Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
					decor.draw(new Canvas(bitmap));
					// Draws the decor view at its current size, so the window must already have
					// been laid out.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(word[1]));
				}
				settle();
				System.out.println("--- " + screen.getSimpleName());
				print(activity.getWindow().getDecorView(), "");
				dialog = ShadowDialog.getLatestDialog();
				if (dialog != null && dialog.isShowing()) {
					print(dialog.getWindow().getDecorView(), "dialog ");
				}
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				// Drains every activity started for a result since the last pass, prints its class
				// short name, or its action for an implicit intent, along with its extras as JSON,
				// and remembers it for the result command.
				for (IntentForResult i; (i = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
					started.put(i.requestCode, i.intent);
					Map<String, Object> extras = new HashMap<>();
					for (String key : i.intent.getExtras() == null ? new String[0] : i.intent.getExtras().keySet().toArray(new String[0])) {
						extras.put(key, i.intent.getExtras().get(key));
					}
					Object target = i.intent.getComponent() != null ? i.intent.getComponent().getShortClassName() : i.intent.getAction();
					System.out.println("started: " + target + " request " + i.requestCode + " extras " + new Gson().toJson(extras));
				}
				if (activity.isFinishing()) {
					System.out.println("finished with result " + shadowOf(activity).getResultCode());
				}
			}
			server.stop();
		}

		private static void print(View view, String prefix) {
			// Depth-first walk that prints each shown, non-empty TextView (buttons included) that
			// has a positive id, as "id name: text".
			if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
				// A badge has no id of its own, so it is named after its target, the wrapping
				// frame's first child. A badge showing 3 over a view with id avatar prints "badge
				// avatar: 3".
				View named = view instanceof BadgeView ? ((ViewGroup) view.getParent()).getChildAt(0) : view;
				if (named.getId() > 0) {
					System.out.println(prefix + (view instanceof BadgeView ? "badge " : "") + view.getResources().getResourceEntryName(named.getId()) + ": " + ((TextView) view).getText());
				}
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), prefix);
			}
		}
	}
}
