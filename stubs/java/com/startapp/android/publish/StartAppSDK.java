/* Stand-in for the StartApp ad SDK, whose ad service can't be had here: it only logs its setup. */
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {

	public static void init(Activity activity, String devId, String appId, boolean returnAds) {
		Log.i("StartApp", "set up for app " + appId);
	}
}
