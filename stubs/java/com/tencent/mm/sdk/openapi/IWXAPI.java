/*
 * Stand-in for the WeChat client on the phone, which can't be had here: it opens, reports the
 * support level in supportApi (one that has the timeline), and keeps and logs the last request sent.
 */
package com.tencent.mm.sdk.openapi;

import android.util.Log;

public class IWXAPI {

	private static final String TAG = "WeChat";

	public static int supportApi = 0x21020001;
	public static SendMessageToWX.Req sentReq;

	public boolean registerApp(String appId) {
		Log.i(TAG, "registered app " + appId);
		return true;
	}

	public boolean openWXApp() {
		return true;
	}

	public int getWXAppSupportAPI() {
		return supportApi;
	}

	public boolean sendReq(SendMessageToWX.Req req) {
		sentReq = req;
		WXMediaMessage msg = req.message;
		Log.i(TAG, "sent " + req.transaction + " to scene " + req.scene + ": " + msg.title + " / " + msg.description
				+ ", thumb " + msg.thumbData.length + " bytes");
		return true;
	}
}
