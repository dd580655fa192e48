/*
 * Builds Apache HttpGet and HttpPost requests to one fixed service URL, each carrying the same
 * four headers. Every call returns a new request object, which the caller then fills and executes.
 * The Host header repeats the host and port of SERVICE_URL. "connection: Close" asks the server to
 * close the connection after responding. The User-Agent looks like "Android/19" on API level 19.
 */
package com.norratec;

import android.os.Build;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class HttpEncapsulation {
	private static final String SERVICE_URL = "http://192.168.0.35:8080/market_oss/service/main.do";
	private static final String SERVICE_HOST = "192.168.0.35:8080";

	public static HttpGet getHeaderEncapsulation() {
		HttpGet mHttpGet = new HttpGet(SERVICE_URL);
		mHttpGet.addHeader("User-Agent", "Android/" + Build.VERSION.SDK_INT);
		mHttpGet.addHeader("Host", SERVICE_HOST);
		mHttpGet.addHeader("Content-Type", "application/json");
		mHttpGet.addHeader("connection", "Close");
		return mHttpGet;
	}

	public static HttpPost postHeaderEncapsulation() {
		HttpPost mHttpPost = new HttpPost(SERVICE_URL);
		mHttpPost.addHeader("User-Agent", "Android/" + Build.VERSION.SDK_INT);
		mHttpPost.addHeader("Host", SERVICE_HOST);
		mHttpPost.addHeader("Content-Type", "application/json");
		mHttpPost.addHeader("connection", "Close");
		return mHttpPost;
	}
}
