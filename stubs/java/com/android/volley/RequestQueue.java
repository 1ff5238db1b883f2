// Stand-in for Volley's RequestQueue: HTTP on worker threads, answers on the main thread unless cancelled.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

	private final ExecutorService mExecutor = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "volley");
		thread.setDaemon(true);
		return thread;
	});
	private final Set<Request<?>> mRunning = ConcurrentHashMap.newKeySet();

	/**
	 * Unlike Volley, whose queue processes nothing until start() is called, the request runs at
	 * once on a pool thread.
	 */
	public <T> Request<T> add(final Request<T> request) {
		mRunning.add(request);
		mExecutor.execute(() -> {
			T result = null;
			VolleyError error = null;
			try {
				result = request.parse(perform(request));
			} catch (Exception e) {
				error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
			}
			T answer = result;
			VolleyError failure = error;
			new Handler(Looper.getMainLooper()).post(() -> {
				mRunning.remove(request);
				if (request.mCanceled) {
					return;
				}
				if (failure == null) {
					request.mListener.onResponse(answer);
				} else {
					request.mErrorListener.onErrorResponse(failure);
				}
			});
		});
		return request;
	}

	public void cancelAll(Object tag) {
		for (Request<?> request : mRunning) {
			// A null tag is silently ignored here, whereas Volley's cancelAll throws
			// IllegalArgumentException.
			if (tag != null && tag.equals(request.mTag)) {
				request.mCanceled = true;
			}
		}
	}

	/** Requests added and not yet delivered or dropped. */
	public int getPendingCount() {
		return mRunning.size();
	}

	private static String perform(Request<?> request) throws Exception {
		// No timeout is set and nothing is retried, unlike Volley's default policy of a 2500 ms
		// timeout with one retry.
		HttpURLConnection connection = (HttpURLConnection) new URL(request.mUrl).openConnection();
		connection.setRequestMethod(request.mMethod == Request.Method.POST ? "POST" : "GET");
		for (Map.Entry<String, String> header : request.mHeaders.entrySet()) {
			connection.setRequestProperty(header.getKey(), header.getValue());
		}
		if (request.mMethod == Request.Method.POST) {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> param : request.mParams.entrySet()) {
				String value = param.getValue() == null ? "" : param.getValue();
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			connection.setDoOutput(true);
			connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
		}
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; in != null && (n = in.read(buffer)) > 0; ) {
			body.write(buffer, 0, n);
		}
		if (status / 100 != 2) {
			throw new VolleyError(status, body.toString("UTF-8"));
		}
		return body.toString("UTF-8");
	}
}
