// Stand-in for VolleyPlus's JsonArrayRequest: a GET whose answer is a JSON array.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONArray;

public class JsonArrayRequest extends Request<JSONArray> {

	public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, listener, errorListener);
	}

	@Override
	protected JSONArray parse(String body) throws Exception {
		return new JSONArray(body);
	}
}
