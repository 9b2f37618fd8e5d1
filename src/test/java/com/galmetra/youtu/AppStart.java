/*
 * Starts the stub server, points ApiClient at it, then builds whichever activity the package
 * manager names as the app's launcher and prints that activity's visible view tree. The launch
 * intent is resolved at run time, so the activity class comes from the manifest and not from a
 * fixed reference. BASE_URL is set before setup() so the activity is already pointing at the stub
 * server when it is created.
 */
package com.galmetra.youtu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.youtu.api.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import stubserver.StubServer;

/** The start (README): the replacement server, then the launcher activity as Android builds it; prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer().start();
		ApiClient.BASE_URL = server.getBaseUrl();
		ShadowBuild.setFingerprint("google/sdk_phone/emu64a:15/AP3A.241105/12345:user/release-keys");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the launcher component is not an Activity;
		// setup() runs create, start and resume on it.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		System.out.println("server: " + server.getBaseUrl());
		System.out.println("screen: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "  ");
		server.stop();
	}

	/**
	 * Depth-first walk: a view that is not VISIBLE is skipped along with all its children. Only
	 * TextViews with non-empty text print, and each level of nesting adds two spaces of indent.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
