/*
 * Checks each share entry point of the game activity against the SDK classes that record what they
 * receive: SMS text by locale, the WeChat timeline, QZone and Weibo. Each test starts the activity
 * through GameHost, then deletes or saves the screenshot at GameHost.screenshot() to drive the
 * branches with and without an image. It then reads what was recorded (IWXAPI.sentReq,
 * Tencent.sharedParams, Platform.sharedParams), the log, or the toast shown.
 */
package com.allazo.polygfli26bosc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharesTest {

	/**
	 * The store link that the share texts are expected to end with and that QZone gets as its
	 * target.
	 */
	private static final String LINK = "http://game.xiaomi.com/app-appdetail--app_id__36756.html";

	/**
	 * Sets the default locale before sendMSM because the text is chosen from it, then returns the
	 * body of the SENDTO intent that was started.
	 */
	private static String smsBody(polyfli26androscn2 activity, Locale locale) {
		Locale.setDefault(locale);
		polyfli26androscn2.sendMSM();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:", intent.getDataString());
		return intent.getStringExtra("sms_body");
	}

	@Test
	public void smsTextFollowsTheLocale() throws Exception {
		polyfli26androscn2 activity = GameHost.start();
		Locale locale = Locale.getDefault();
		try {
			String zh = smsBody(activity, Locale.TRADITIONAL_CHINESE);
			String en = smsBody(activity, Locale.US);
			assertTrue(zh, zh.contains("Android安卓") && zh.endsWith(LINK));
			assertTrue(en, en.contains("download it in appstore") && en.endsWith(LINK));
		} finally {
			// The default locale is JVM-wide, so it is put back even when an assertion fails.
			Locale.setDefault(locale);
		}
	}

	/**
	 * Without a screenshot file, the share only shows the expected toast and sends nothing. With
	 * one, the request carries the file path, a non-empty thumbnail, a transaction of img plus
	 * digits, and the timeline scene.
	 */
	@Test
	public void wechatTimelineGetsTheScreenshotOrAToastShows() throws Exception {
		GameHost.start();
		new File(GameHost.screenshot()).delete();
		IWXAPI.sentReq = null;
		polyfli26androscn2.shareToWXFriTimeline();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
		assertNull(IWXAPI.sentReq);

		GameHost.saveScreenshot();
		polyfli26androscn2.shareToWXFriTimeline();
		SendMessageToWX.Req req = IWXAPI.sentReq;
		assertEquals(GameHost.screenshot(), ((WXImageObject) req.message.mediaObject).imagePath);
		assertEquals("现在在玩 '方块飞机'", req.message.title);
		assertTrue(req.message.description.startsWith(req.message.title));
		assertTrue(req.message.thumbData.length > 0);
		assertTrue(req.transaction, req.transaction.matches("img\\d+"));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);

		// With supportApi one below its default, the same share goes to the session scene.
		// supportApi is static, so the default is restored in finally.
		IWXAPI.supportApi = 0x21020000;
		try {
			polyfli26androscn2.shareToWXFriTimeline();
			assertEquals(SendMessageToWX.Req.WXSceneSession, IWXAPI.sentReq.scene);
		} finally {
			IWXAPI.supportApi = 0x21020001;
		}
	}

	/**
	 * Clears sharedParams and runs shareToQzone on a separate thread, as the native game would
	 * call it. Nothing is shared once that thread ends, and the share happens only when the main
	 * looper runs, showing that the call is posted to the UI thread.
	 */
	private static Bundle shareToQzoneFromGameThread() throws InterruptedException {
		polyfli26androscn2.mTencent.sharedParams = null;
		Thread game = new Thread(polyfli26androscn2::shareToQzone);
		game.start();
		game.join();
		assertNull(polyfli26androscn2.mTencent.sharedParams);
		shadowOf(Looper.getMainLooper()).idle();
		return polyfli26androscn2.mTencent.sharedParams;
	}

	@Test
	public void qzoneGetsTheShareOnTheUiThread() throws Exception {
		GameHost.start();
		new File(GameHost.screenshot()).delete();
		Bundle params = shareToQzoneFromGameThread();
		assertEquals(1, params.getInt("req_type"));
		assertEquals("现在在玩 '方块飞机'", params.getString("title"));
		assertTrue(params.getString("summary").endsWith(LINK));
		assertEquals(LINK, params.getString("targetUrl"));
		// With no screenshot, imageUrl is an empty list rather than absent.
		assertEquals(Collections.emptyList(), params.getStringArrayList("imageUrl"));

		GameHost.saveScreenshot();
		assertEquals(Arrays.asList(GameHost.screenshot()), shareToQzoneFromGameThread().getStringArrayList("imageUrl"));
	}

	/**
	 * The text ends with the link in both cases, and the image path is set only when the file
	 * exists. The first log entry under the tag checked here comes from the listener's onComplete.
	 */
	@Test
	public void weiboSharesTextAndScreenshotWhenThere() throws Exception {
		polyfli26androscn2 activity = GameHost.start();
		Platform weibo = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
		new File(GameHost.screenshot()).delete();
		polyfli26androscn2.sharesdkSendToWeibo();
		assertTrue(weibo.sharedParams.text.endsWith(LINK));
		assertNull(weibo.sharedParams.imagePath);
		assertEquals(" onComplete", ShadowLog.getLogsForTag("share weibo").get(0).msg);

		GameHost.saveScreenshot();
		polyfli26androscn2.sharesdkSendToWeibo();
		assertEquals(GameHost.screenshot(), weibo.sharedParams.imagePath);
	}
}
