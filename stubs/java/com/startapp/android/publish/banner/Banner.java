/*
 * Stand-in for the StartApp banner: a plain view that is shown or hidden. No ad service is here, so
 * showing it tells the listener that no ad was received.
 */
package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class Banner extends View {

	public boolean bannerShown;
	private final BannerListener listener;

	public Banner(Context context, BannerListener listener) {
		super(context);
		this.listener = listener;
	}

	public void showBanner() {
		bannerShown = true;
		Log.i("StartApp", "banner shown");
		listener.onFailedToReceiveAd(this);
	}

	public void hideBanner() {
		bannerShown = false;
		Log.i("StartApp", "banner hidden");
	}
}
