package com.allazo.polygfli26bosc2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README.md). It starts the replacement server with stubs/pushnews.json,
 * then, with Robolectric as the Android host, creates the activity as Android does and, standing
 * in for the native game, takes the command line's words in order: the name of one of the
 * activity's public static methods calls it; "screenshot" saves the game's screenshot; "ok" and
 * "cancel" press that button of the dialog showing. After each word it prints what came of it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) throws Exception {
		GameHost.startServer(Paths.get("stubs/pushnews.json"));
		System.setProperty("game.words", String.join(" ", args));
		Result result = new JUnitCore().run(Request.method(Start.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		polyfli26androscn2 activity = GameHost.start();
		report(activity, "start");
		for (String word : System.getProperty("game.words").trim().split("\\s+")) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (word.isEmpty()) {
				break;
			} else if (word.equals("screenshot")) {
				System.out.println("screenshot saved: " + GameHost.saveScreenshot());
			} else if (!word.equals("ok") && !word.equals("cancel")) {
				Method call = polyfli26androscn2.class.getMethod(word);
				Object answer = call.invoke(null);
				if (call.getReturnType() != void.class) {
					System.out.println(word + " answered " + answer);
				}
			} else if (dialog != null && dialog.isShowing()) {
				dialog.getButton(word.equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			report(activity, word);
		}
	}

	private static void report(polyfli26androscn2 activity, String word) {
		System.out.println("== after " + word + ":");
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("activity started: " + started.getAction() + " " + started.getDataString() + " " + started.getExtras());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog showing: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		if (activity.isFinishing()) {
			System.out.println("activity finishing");
		}
	}
}
