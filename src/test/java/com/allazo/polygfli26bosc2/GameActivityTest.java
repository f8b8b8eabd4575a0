/*
 * Drives the game activity under Robolectric and checks what its static entry points do: startup
 * folders, view, banner and stats events, visit pings to the local GameServer, push-news dialogs
 * and their button links, banner toggling, quitting, and storage paths. Each test starts the
 * activity through GameHost.start, which also waits for the push answer. Dialogs and started
 * intents are read from Robolectric shadows after the main looper is idled. The news file lives on
 * GameHost's static server and so is shared by every test.
 */
package com.allazo.polygfli26bosc2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.allazo.utilities.PushData;
import com.startapp.android.publish.banner.Banner;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Runs after every test so that an update or news answer set by one test cannot pop a dialog
	 * during the next test's start.
	 */
	@After
	public void noNews() throws Exception {
		GameHost.setNews("{}");
	}

	/**
	 * Idles the looper first so that posted shows and dismissals have happened. Returns the latest
	 * dialog only while it still shows, so null also covers a dialog dismissed by Cancel.
	 */
	private static AlertDialog showingDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/**
	 * Presses OK, idles so the click's work runs, and returns the data URI of the VIEW intent it
	 * started. If no intent was started, getNextStartedActivity gives null and this throws
	 * NullPointerException.
	 */
	private static String clickAndGetUrl(polyfli26androscn2 activity, AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/**
	 * The screenshot is deleted first because a directory can only be deleted when empty. Starting
	 * must recreate Base_Dir, put the GL view first in the content view with exactly this config
	 * array, and place the banner two levels below the content view, invisible and not shown.
	 */
	@Test
	public void startMakesFolderViewBannerAndStats() throws Exception {
		File folder = new File(polyfli26androscn2.Base_Dir);
		new File(GameHost.screenshot()).delete();
		folder.delete();
		// events is a static list that grows with every start in the JVM, so it is cleared to make
		// the exact two-event comparison hold.
		MiStatInterface.events.clear();
		polyfli26androscn2 activity = GameHost.start();

		assertTrue(folder.isDirectory());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertArrayEquals(new int[] { 5, 6, 5, 0, 16, 8 }, ((Cocos2dxGLSurfaceView) content.getChildAt(0)).eglConfig);
		Banner banner = polyfli26androscn2.startAppBanner;
		assertSame(content, banner.getParent().getParent());
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertFalse(banner.bannerShown);
		assertEquals(Arrays.asList("count visit_category/fk_visit", "page start mainEntry"), MiStatInterface.events);
	}

	/**
	 * The first half checks that a stats host which accepts the ping but never replies does not
	 * hold up start. The second half counts pings arriving at the local server.
	 */
	@Test
	public void visitPingsReachTheStatsServerWithLoad1() throws Exception {
		GameHost.setNews("{}");
		String stats = System.getProperty("stats.host");
		// The start goes on while a stats server takes the ping and never answers.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Port 0 picks a free port. Nothing ever calls accept, so the ping's connection sits
			// in the backlog and gets no answer.
			System.setProperty("stats.host", "http://127.0.0.1:" + silent.getLocalPort());
			// If start hangs on the silent host, the watchdog closes the socket after 5 s. That
			// turns the hang into a failed isClosed check rather than a stuck run.
			Timer watchdog = new Timer(true);
			watchdog.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						silent.close();
					} catch (IOException e) {
					}
				}
			}, 5000);
			GameHost.start();
			assertFalse(silent.isClosed());
			watchdog.cancel();
		} finally {
			// Restores the local server's address for later tests, even when an assertion failed.
			System.setProperty("stats.host", stats);
		}

		// The ping may land after start returns, so the count is polled with await and must rise
		// by exactly one. The test expects autoVisit's ping to have reached the server by the time
		// autoVisit returns.
		int before = GameHost.server.visits.get();
		GameHost.start();
		GameHost.await(() -> GameHost.server.visits.get() > before);
		assertEquals(before + 1, GameHost.server.visits.get());
		polyfli26androscn2.autoVisit();
		assertEquals(before + 2, GameHost.server.visits.get());
	}

	@Test
	public void newerPushedVersionShowsDialogAndOkOpensItsUrl() throws Exception {
		GameHost.setNews("{\"pushnow\":\"1\",\"title\":\"Version 1.1\",\"content\":\"New levels\",\"type\":\"update\","
				+ "\"appver\":\"1.1\",\"appupurl\":\"www.example.com/app\"}");
		polyfli26androscn2 activity = GameHost.start();
		AlertDialog dialog = showingDialog();
		assertEquals("Version 1.1", shadowOf(dialog).getTitle());
		assertEquals("New levels", shadowOf(dialog).getMessage());
		assertEquals("http://www.example.com/app", clickAndGetUrl(activity, dialog));
	}

	/**
	 * Clears pushnews_dic so awaitPush waits for this load's answer rather than returning on the
	 * previous one.
	 */
	private static void loadPush(polyfli26androscn2 activity, String news) throws Exception {
		GameHost.setNews(news);
		PushData.pushnews_dic = null;
		PushData.loadPushDataFromServer(activity);
		GameHost.awaitPush();
	}

	/**
	 * An update answer with appver 1.0 is stored but shows no dialog. A pushnow 2 answer without a
	 * type shows a news dialog even with the older appver 0.1, and its OK opens a fixed default
	 * link.
	 */
	@Test
	public void pushBranches() throws Exception {
		polyfli26androscn2 activity = GameHost.start();
		loadPush(activity, "{\"pushnow\":\"1\",\"title\":\"Old\",\"content\":\"c\",\"type\":\"update\",\"appver\":\"1.0\"}");
		assertEquals("Old", PushData.pushnews_dic.get("title"));
		assertNull(showingDialog());

		loadPush(activity, "{\"pushnow\":\"2\",\"title\":\"News\",\"content\":\"Hello\",\"appver\":\"0.1\"}");
		AlertDialog dialog = showingDialog();
		assertEquals("News", shadowOf(dialog).getTitle());
		assertEquals("http://www.google.com", clickAndGetUrl(activity, dialog));

		// compareVersionStr compares dot-separated parts as numbers. 1.10 beats 1.9 because 10 >
		// 9, and 1.0.9 loses to 1.1 at the second part. When one version is a prefix of the other,
		// as with 1.0.1 and 1.0, the longer one is greater.
		assertEquals(1, PushData.compareVersionStr("1.10", "1.9"));
		assertEquals(-1, PushData.compareVersionStr("1.0.9", "1.1"));
		assertEquals(0, PushData.compareVersionStr("1.0", "1.0"));
		assertEquals(1, PushData.compareVersionStr("1.0.1", "1.0"));
	}

	/**
	 * Both dialog entry points show the same dialog, and it cannot be cancelled by touching
	 * outside. OK opens a fixed link, while Cancel dismisses the dialog and starts no activity.
	 */
	@Test
	public void getNewAppDialogOpensBaiduOrCancels() throws Exception {
		polyfli26androscn2 activity = GameHost.start();
		polyfli26androscn2.showAlterDialogOnUiThread_j_native();
		AlertDialog dialog = showingDialog();
		assertEquals("Get New App", shadowOf(dialog).getTitle());
		assertEquals("Get Content String", shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
		assertEquals("http://baidu.com", clickAndGetUrl(activity, dialog));

		polyfli26androscn2.showAlterDialog_j_native();
		dialog = showingDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(showingDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Showing and closing the banner post their work to the main thread, so the looper is idled
	 * before each check of visibility and of the banner's own bannerShown flag.
	 */
	@Test
	public void bannerShownThenHidden() throws Exception {
		GameHost.start();
		Banner banner = polyfli26androscn2.startAppBanner;
		polyfli26androscn2.showStartappbannerAds();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.bannerShown);
		polyfli26androscn2.closeStartappbannerAds();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertFalse(banner.bannerShown);
	}

	/**
	 * quitGame is static yet acts on the running activity, which must be finishing afterwards.
	 */
	@Test
	public void quitFinishesTheActivity() throws Exception {
		polyfli26androscn2 activity = GameHost.start();
		polyfli26androscn2.quitGame();
		assertTrue(activity.isFinishing());
	}

	/**
	 * nativeGetSDPath gives the external storage path while storage is mounted and null once it is
	 * unmounted. GameHost.start mounts it again for later tests.
	 */
	@Test
	public void pathsForTheGame() throws Exception {
		polyfli26androscn2 activity = GameHost.start();
		assertEquals(Environment.getExternalStorageDirectory().toString(), polyfli26androscn2.nativeGetSDPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(polyfli26androscn2.nativeGetSDPath());
		String files = activity.getFilesDir().getPath();
		assertEquals(files, polyfli26androscn2.getAppDataDir());
		assertEquals(files + "/screenshot_plgfk2.jpg", polyfli26androscn2.getSaveImgInAppDir());
	}
}
