/*
 * Exposes a single static HTTP client field through a static getter.
 */
package com.telrano.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtilsTemp {
	private static DefaultHttpClient httpClient;

	public static HttpClient getHttpClient() {
		return httpClient;
	}
}
