package com.galmetra.youtu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.androidquery.callback.AjaxCallback;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.api.RequestSender;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.cache.loader.CityDao;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.widget.ClearContentEditText;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Runs the app under Robolectric against the replacement server; app singletons start fresh in every test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static StubServer server;
	private static int phones = 0;
	/** The threads alive before this test began. */
	protected Set<Thread> earlier;

	@Before
	public void startApp() throws Exception {
		// Taken first, before anything this test starts.
		earlier = Thread.getAllStackTraces().keySet();
		// One server serves every test of the run; the first test starts it.
		if (server == null) {
			server = new StubServer().start();
		}
		ApiClient.BASE_URL = server.getBaseUrl();
		ShadowBuild.setFingerprint("google/sdk_phone/emu64a:15/AP3A.241105/12345:user/release-keys");
		// Cleared so that getInstance builds each of them again for this test's application.
		clearStatic(SettingsManager.class, "instance");
		clearStatic(UserSession.class, "instance");
		clearStatic(CityDao.class, "instance");
		// a picture an earlier test left loading keeps its URL queued, and the same URL would wait on it forever
		AjaxCallback.cancel();
	}

	/** A reply still on its way would be handled in the next test, against that test's app: it is handled in its own. */
	@After
	public void settleReplies() throws Exception {
		settle(earlier);
	}

	/** Waits until every request sent since the threads {@code earlier} were taken is answered, then handles the replies. */
	static void settle(Set<Thread> earlier) throws Exception {
		// Only threads of RequestSender's nested classes started since the snapshot count, so
		// threads left from earlier tests are not waited for.
		waitFor("the replies", () -> Thread.getAllStackTraces().keySet().stream().filter(t -> !earlier.contains(t))
				.noneMatch(t -> t.getClass().getName().startsWith(RequestSender.class.getName() + "$")));
		// The replies of the finished threads sit on the main looper; this runs them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// A long field (AppUtility.lastClickTime) gets 0, since a primitive field cannot take
		// null. Any other field gets null.
		field.set(null, field.getType() == long.class ? (Object) 0L : null);
	}

	/** A phone number no other test has used. */
	protected static synchronized String newPhone() {
		// The number is "139" and eight digits: nanoTime mod 10,000,000, times 10, plus the
		// counter's last digit. For example, 1234567 with counter 3 gives 13912345673.
		// synchronized keeps the counter steps apart.
		return String.format("139%08d", (int) (System.nanoTime() % 10000000L) * 10 + phones++ % 10);
	}

	protected static String addUser(String phone, String password, int userType) {
		// The server keeps the MD5 of the password, the same form loginElsewhere sends.
		return server.addUser(phone, AppUtility.md5(password), userType);
	}

	/** Logs the account in on "another device" and returns the reply's data. */
	protected static JSONObject loginElsewhere(String phone, String password) throws Exception {
		// Logs in over plain HTTP, past the app, with an empty clientId.
		HttpURLConnection conn = (HttpURLConnection) new URL(server.getBaseUrl() + "/app/user/signUserwithNums").openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(("loginName=" + phone + "&password=" + AppUtility.md5(password) + "&clientId=").getBytes("UTF-8"));
		}
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
		}
	}

	/** The app's state after a login (as LoginHandler leaves it). */
	protected static void loggedInAs(JSONObject user) throws Exception {
		SettingsManager prefs = SettingsManager.getInstance();
		prefs.putBoolean(RuntimeEnvironment.getApplication(), "is_login", true);
		prefs.putString(RuntimeEnvironment.getApplication(), "user_id", user.getString("userId"));
		// The reply's orgId is stored as the user type.
		prefs.putInt(RuntimeEnvironment.getApplication(), "user_type", user.getInt("orgId"));
		prefs.putString(RuntimeEnvironment.getApplication(), "accessToken", user.getString("accessToken"));
		UserSession.getInstance().setUserType(user.getInt("orgId"));
		UserSession.getInstance().setUserId(user.getString("userId"));
		UserSession.getInstance().setToken(user.getString("accessToken"));
	}

	/** A new account of this user type (2 driver, 3 common user), logged in; returns its login reply's data. */
	protected static JSONObject logIn(int userType) throws Exception {
		String phone = newPhone();
		addUser(phone, "pass123", userType);
		JSONObject user = loginElsewhere(phone, "pass123");
		loggedInAs(user);
		return user;
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Each round idles, checks, then sleeps 10 ms. At most 1000 rounds gives about ten seconds
		// before failing.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting for " + what);
	}

	/** Types into a field. */
	protected static void type(Activity activity, int id, String text) {
		EditText edit = edit(activity, id);
		edit.setText(text);
	}

	protected static EditText edit(Activity activity, int id) {
		// Fields are ClearContentEditText; the text lives in its inner EditText.
		return ((ClearContentEditText) activity.findViewById(id)).getEditText();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * A click after a pause: the app's 800 ms fast-click window (real time) is over. Robolectric's
	 * Activity.getCurrentFocus reads only what its shadow is given: it is given the window's focus, as on a device.
	 */
	protected static void click(Activity activity, int id) throws Exception {
		// Zeroing lastClickTime puts the last click at the epoch, far outside the window.
		clearStatic(AppUtility.class, "lastClickTime");
		shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
		activity.findViewById(id).performClick();
	}
}
