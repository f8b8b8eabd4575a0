/*
 * Stand-in for the Xiaomi app store's update agent. No store is here, so an update check logs its
 * settings and offers no update.
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.util.Log;

public class XiaomiUpdateAgent {

	private static boolean onlyWifi;
	private static boolean autoPopup;

	public static void setCheckUpdateOnlyWifi(boolean only) {
		onlyWifi = only;
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void update(Context context) {
		Log.i("XiaomiUpdate", "update check (Wi-Fi only " + onlyWifi + ", auto popup " + autoPopup + "): no update");
	}
}
