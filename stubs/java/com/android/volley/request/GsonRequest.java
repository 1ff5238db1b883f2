// Stand-in for VolleyPlus's GsonRequest: the answer's JSON read by Gson into the given class.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.Map;

public class GsonRequest<T> extends Request<T> {

	private final Class<T> mClass;

	public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		mClass = clazz;
		setHeaders(headers);
		setParams(params);
	}

	public GsonRequest(String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		this(Method.GET, url, clazz, headers, null, listener, errorListener);
	}

	@Override
	protected T parse(String body) {
		return new Gson().fromJson(body, mClass);
	}
}
