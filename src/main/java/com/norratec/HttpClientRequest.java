/*
 * Static wrappers around one shared AsyncHttpClient, plus a helper that posts thermostat data to
 * an explicitly given host on a new thread. BASE_URL is built once, when the class loads, from the
 * Variable fields, so later changes to those fields are not seen here. An empty relativeUrl
 * selects BASE_URL. Any other value is used as the whole URL and is not appended to it. A timeout
 * set by one call stays on the shared client for every later request.
 */
package com.norratec;

import android.util.Log;

import com.common.JasonCode;
import com.common.Variable;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpClientRequest {
	private static final String BASE_URL = "http://" + Variable.serverIp + ":" + Variable.serverPort + Variable.serverSurffix;

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String relativeUrl, RequestParams params,
			int timeout, AsyncHttpResponseHandler responseHandler) {
		// A timeout of 0 or less leaves the client's current timeout as it is, including one set
		// by an earlier call.
		if (timeout > 0)
			client.setTimeout(timeout);
		String url = "";
		// A null relativeUrl throws a NullPointerException here.
		if (relativeUrl.equals("")) {
			url = BASE_URL;
		} else {
			url = relativeUrl;
		}
		client.get(url, params, responseHandler);
	}

	public static void post(String relativeUrl, RequestParams params,
			int timeout, AsyncHttpResponseHandler responseHandler) {
		if (timeout > 0)
			client.setTimeout(timeout);
		String url = "";
		if (relativeUrl.equals("")) {
			url = BASE_URL;
		} else {
			url = relativeUrl;
		}
		client.post(url, params, responseHandler);
	}

	/**
	 * Same behaviour as the overload above. It exists so that calls passing a
	 * JsonHttpResponseHandler resolve to this signature.
	 */
	public static void post(String relativeUrl, RequestParams params,
			int timeout, JsonHttpResponseHandler responseHandler) {
		if (timeout > 0)
			client.setTimeout(timeout);
		String url = "";
		if (relativeUrl.equals("")) {
			url = BASE_URL;
		} else {
			url = relativeUrl;
		}
		client.post(url, params, responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}

	/**
	 * Starts a new thread for every call. The parameters are final so that the anonymous Runnable
	 * can capture them.
	 */
	public static void setThermostatDataThread(final short method,
			final String ip, final String port, final String sur, final String data) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d("xjg", "ip:" + ip + ":" + port);
				setThermostatData(method, ip, port, sur, data);
			}
		}).start();
	}

	/**
	 * Posts two form fields: "method", holding the short as decimal text, and the
	 * JasonCode.Gateway key, holding data. A successful response is ignored, and a failure is only
	 * logged. Passing 0 as the timeout keeps the client's current one.
	 */
	private static void setThermostatData(final short method, String ip,
			String port, String sur, String data) {

		RequestParams params = new RequestParams();
		params.put("method", method + "");
		params.put(JasonCode.Gateway, data);

		String mUrl;
		mUrl = "http://" + ip + ":" + port + sur;

		Log.d("xjg", "gw+++" + Variable.gw_name + "+++" + mUrl);

		HttpClientRequest.post(mUrl, params, 0,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						super.onSuccess(statusCode, response);
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						Log.d("xjg", "getServiceData failer");
					}

					@Override
					public void onFinish() {
						super.onFinish();

					}
				});

	}

}
