/* Stand-in for Xiaomi's HTTP statistics recorder: it keeps the filter; it records no HTTP event. */
package com.xiaomi.mistatistic.sdk;

import com.xiaomi.mistatistic.sdk.controller.HttpEventFilter;

public class URLStatsRecorder {

	public static HttpEventFilter filter;

	public static void enableAutoRecord() {
	}

	public static void setEventFilter(HttpEventFilter eventFilter) {
		filter = eventFilter;
	}
}
