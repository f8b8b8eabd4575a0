/*
 * Stand-in for Xiaomi's statistics SDK, whose server can't be had here: it keeps and logs the
 * events recorded, as "count <category>/<key>" and "page start <page>".
 */
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MiStatInterface {

	public static final List<String> events = new ArrayList<String>();

	public static void initialize(Context context, String appId, String appKey, String channel) {
		Log.i("MiStat", "set up for app " + appId + ", channel " + channel);
	}

	public static void setUploadPolicy(int policy, long interval) {
	}

	public static void enableLog() {
	}

	public static void enableExceptionCatcher(boolean enable) {
	}

	public static void recordCountEvent(String category, String key) {
		record("count " + category + "/" + key);
	}

	public static void recordPageStart(Context context, String page) {
		record("page start " + page);
	}

	private static void record(String event) {
		events.add(event);
		Log.i("MiStat", event);
	}
}
