// Stand-in for Volley's VolleyError: a failed request, with the status and body of a non-2xx answer.
package com.android.volley.error;

/**
 * Volley's VolleyError keeps the status and body in networkResponse instead.
 */
public class VolleyError extends Exception {

	/** 0 when no answer came. */
	public final int statusCode;
	public final String body;

	public VolleyError(int statusCode, String body) {
		super("HTTP " + statusCode);
		this.statusCode = statusCode;
		this.body = body;
	}

	public VolleyError(Throwable cause) {
		super(cause.getMessage(), cause);
		statusCode = 0;
		body = null;
	}
}
