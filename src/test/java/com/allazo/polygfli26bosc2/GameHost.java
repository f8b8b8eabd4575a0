package com.allazo.polygfli26bosc2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.allazo.utilities.PushData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import server.GameServer;

/**
 * What the start command and the tests share as the app's host: the replacement server, the
 * activity started as Android starts it, and the screenshot that the game saves before a share.
 */
public class GameHost {

	static GameServer server;
	static Path news;

	/** Starts the replacement server on a free port and points the app at it. */
	static void startServer(Path newsFile) throws IOException {
		news = newsFile;
		server = new GameServer(0, newsFile);
		System.setProperty("stats.host", server.url());
		System.setProperty("push.host", server.url() + "/app");
	}

	/** Sets the push news that the server answers, starting it with a news file of its own if none runs. */
	static void setNews(String json) throws IOException {
		if (server == null) {
			startServer(Files.createTempFile("pushnews", ".json"));
		}
		Files.write(news, json.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Creates the activity through its lifecycle, on a device whose external storage is mounted,
	 * and waits until the push answer has been handled. When no server runs (the start command
	 * starts its own), one starts with no news.
	 */
	static polyfli26androscn2 start() throws IOException, InterruptedException {
		if (System.getProperty("push.host") == null) {
			setNews("{}");
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(polyfli26androscn2.Base_Dir).getParentFile().mkdirs();
		PushData.pushnews_dic = null;
		polyfli26androscn2 activity = Robolectric.buildActivity(polyfli26androscn2.class).setup().get();
		awaitPush();
		return activity;
	}

	/** Waits until the push answer, handled on the main looper, came or 10 s passed. */
	static void awaitPush() throws InterruptedException {
		await(() -> PushData.pushnews_dic != null);
	}

	/** Loops the main looper until done is true or 10 s passed. */
	static void await(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Where the game saves its screenshot before a share. */
	static String screenshot() {
		return polyfli26androscn2.Base_Dir + "/screenshot_plgfk2.jpg";
	}

	/** Saves a small plain JPEG as the game's screenshot. */
	static File saveScreenshot() throws IOException {
		File file = new File(screenshot());
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(40, 120, 200));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
