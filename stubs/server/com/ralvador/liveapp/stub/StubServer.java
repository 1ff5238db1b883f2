// Stand-in for the app's server, which can't be had: HTTP on a free loopback port, state in memory seeded
// from stubs/seed.json. Each call checks the OAuth header against the users' tokens.
package com.ralvador.liveapp.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class StubServer {

	public final JsonObject state;
	public final String url;
	private final HttpServer server;

	public StubServer() throws IOException {
		state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Sample user n: {token, followed, accounts, notify, user}. */
	public JsonObject user(int n) {
		return state.getAsJsonArray("users").get(n).getAsJsonObject();
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		for (String pair : body.hasNext() ? body.next().split("&") : new String[0]) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		JsonObject account = null;
		for (JsonElement user : state.getAsJsonArray("users")) {
			JsonElement token = user.getAsJsonObject().get("token");
			if (token != null && ("OAuth " + token.getAsString()).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				account = user.getAsJsonObject();
			}
		}
		int status = 200;
		JsonElement answer = new JsonObject();
		String path = exchange.getRequestURI().getPath();
		if (account == null) {
			status = 401;
			answer = error(401, "Invalid access token");
		} else if (path.equals("/users/notify")) {
			answer = account.get("notify");
		} else if (path.equals("/users/check")) {
			answer.getAsJsonObject().add("user", account.get("user"));
		} else if (path.equals("/users/logout")) {
			account.remove("token");
		} else if (path.equals("/user/followed_channels")) {
			JsonArray channels = new JsonArray();
			for (JsonElement channel : state.getAsJsonArray("channels")) {
				if (account.getAsJsonArray("followed").contains(channel.getAsJsonObject().get("id"))) {
					channels.add(channel);
				}
			}
			answer = channels;
		} else if (path.equals("/channel/unfollow")) {
			for (String id : form.get("channel_ids").split(",")) {
				account.getAsJsonArray("followed").remove(JsonParser.parseString(id));
			}
		} else if (path.equals("/users/social_bind")) {
			answer = bind(account, form);
		} else {
			status = 404;
			answer = error(404, "Not found");
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** Binds the platform account (its open id, else its token) to the user, unless another user has it. */
	private JsonObject bind(JsonObject account, Map<String, String> form) {
		String platform = form.get("platform"), openId = form.get("open_id"), token = form.get("access_token");
		if (token == null || token.isEmpty()) {
			return error(1001, "Missing access token");
		}
		String id = openId == null || openId.isEmpty() ? token : openId;
		for (JsonElement user : state.getAsJsonArray("users")) {
			JsonElement bound = user.getAsJsonObject().getAsJsonObject("accounts").get(platform);
			if (user != account && bound != null && bound.getAsString().equals(id)) {
				return error(1002, "This " + platform + " account is bound to another user");
			}
		}
		account.getAsJsonObject("accounts").addProperty(platform, id);
		JsonObject social = new JsonObject();
		social.addProperty("nickname", platform + "_" + id.substring(0, Math.min(6, id.length())));
		social.addProperty("avatar", url + "/avatars/" + platform + "/" + id + ".png");
		account.getAsJsonObject("user").getAsJsonObject("socials").add(platform, social);
		JsonObject user = social.deepCopy();
		user.add("username", user.remove("nickname"));
		return user;
	}

	private static JsonObject error(int code, String message) {
		return JsonParser.parseString("{\"error\": {\"err_code\": " + code + ", \"message\": \"" + message + "\"}}").getAsJsonObject();
	}
}
