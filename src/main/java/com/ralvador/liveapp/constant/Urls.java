/*
 * Server base URL, read once at class load. It is not final, so ScreenTest and Launch can point it
 * at their StubServer. Paths such as "/users/check" are appended directly.
 */
package com.ralvador.liveapp.constant;

public class Urls {

	/** The server, from the system property liveapp.server. */
	public static String SERVER_PATH = System.getProperty("liveapp.server", "http://localhost:8080");
}
