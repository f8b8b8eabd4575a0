/*
 * Stand-in for the QQ SDK, whose app and service can't be had here: an instance keeps and logs the
 * parameters of the last QZone share.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Tencent {

	public Bundle sharedParams;

	public static Tencent createInstance(String appId, Context context) {
		Log.i("QQ", "instance made for app " + appId);
		return new Tencent();
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		sharedParams = params;
		Log.i("QQ", "QZone share: " + params);
	}
}
