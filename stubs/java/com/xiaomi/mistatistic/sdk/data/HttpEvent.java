/* Stand-in for Xiaomi's recorded HTTP event. */
package com.xiaomi.mistatistic.sdk.data;

public class HttpEvent {

	private final String url;

	public HttpEvent(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String toJSON() {
		return "{\"url\":\"" + url + "\"}";
	}
}
