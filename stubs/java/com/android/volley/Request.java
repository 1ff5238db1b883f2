// Stand-in for the VolleyPlus layout of Volley, which no registry here serves: the members this app calls.
package com.android.volley;

import java.util.HashMap;
import java.util.Map;

public abstract class Request<T> {

	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	final int mMethod;
	final String mUrl;
	final Response.Listener<T> mListener;
	final Response.ErrorListener mErrorListener;
	Map<String, String> mHeaders = new HashMap<String, String>();
	Map<String, String> mParams = new HashMap<String, String>();
	Object mTag;
	/**
	 * Set only by RequestQueue.cancelAll; Volley's Request also has public cancel() and
	 * isCanceled(), which this stub lacks.
	 */
	volatile boolean mCanceled;

	protected Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		mMethod = method;
		mUrl = url;
		mListener = listener;
		mErrorListener = errorListener;
	}

	public void setHeaders(Map<String, String> headers) {
		mHeaders = headers;
	}

	public void setParams(Map<String, String> params) {
		mParams = params;
	}

	/** No cache here: every request reaches the server. */
	public void setShouldCache(boolean shouldCache) {
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	/** Turns the body of a 2xx answer into the listener's type. */
	protected abstract T parse(String body) throws Exception;
}
