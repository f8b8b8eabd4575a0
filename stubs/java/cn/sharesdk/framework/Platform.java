/*
 * Stand-in for a ShareSDK platform: share keeps and logs the parameters, then tells the listener
 * that the share is done.
 */
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_SHARE = 9;

	public final String name;
	public ShareParams sharedParams;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		sharedParams = params;
		Log.i("ShareSDK", name + " shares: " + params.text + ", image " + params.imagePath);
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {
		public String text;
		public String imagePath;

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
