/*
 * Stand-in for ShareSDK, whose sharing service can't be had here: it knows one platform, Sina Weibo,
 * and gives the same instance each time (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareSDK {

	private static Platform weibo;

	public static void initSDK(Context context) {
		Log.i("ShareSDK", "set up");
	}

	public static Platform getPlatform(Context context, String name) {
		if (!SinaWeibo.NAME.equals(name)) {
			return null;
		}
		if (weibo == null) {
			weibo = new SinaWeibo();
		}
		return weibo;
	}
}
