/*
 * Exercises the logged-in session against the server and the push receiver. The cases cover an
 * expired token leading to the re-login dialog, binding the push client id to the user, and push
 * payloads turning into notifications, tab switches or a forced logout. The push helper delivers
 * payloads in the push SDK's broadcast format and runs the receiver before any assertion. The
 * preferences is_login, user_id and user_type set in each test decide whom a payload is for and
 * which tabs the tab screen builds.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.server.PushReceiver;
import com.galmetra.youtu.ui.GoodTuTabActivity;
import com.galmetra.youtu.ui.center.ModifyPasswordActivity;
import com.galmetra.youtu.ui.login.LoginActivity;
import com.galmetra.youtu.ui.login.RobLoginDialogActivity;
import com.galmetra.youtu.ui.search.SearchOrderListActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.SettingsManager;
import com.igexin.sdk.PushManager;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SessionTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends the JSON as the payload bytes with action 10001, limited to the app's own package so
	 * only its receiver gets it.
	 */
	private void push(String json) {
		Intent intent = new Intent(PushManager.ACTION).setPackage(app.getPackageName());
		intent.putExtra("action", 10001);
		intent.putExtra("payload", json.getBytes());
		app.sendBroadcast(intent);
		// Broadcasts are delivered on the main looper; idling it runs the receiver now, so callers
		// can assert without waiting.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void expiredTokenLeadsToTheReloginDialogAndLogin() throws Exception {
		String phone = newPhone();
		addUser(phone, "pass123", 3);
		loggedInAs(loginElsewhere(phone, "pass123"));
		// A second login elsewhere makes the token held by this session stale, so the password
		// change below meets an expired token.
		loginElsewhere(phone, "pass123");

		ModifyPasswordActivity screen = Robolectric.setupActivity(ModifyPasswordActivity.class);
		type(screen, R.id.et_old_password, "pass123");
		type(screen, R.id.et_new_password, "pass456");
		type(screen, R.id.et_again_new_password, "pass456");
		// Called directly with a null view; it submits the values typed above.
		screen.modifyPasswd(null);
		waitFor("re-login dialog", () -> {
			Intent next = shadowOf(screen).peekNextStartedActivity();
			return next != null && RobLoginDialogActivity.class.getName().equals(next.getComponent().getClassName());
		});
		// The default of true means this passes only if is_login was actually written false.
		assertFalse(SettingsManager.getInstance().getBoolean(app, "is_login", true));

		// Built from the intent the screen fired, so the dialog gets the same extras the app
		// passed.
		RobLoginDialogActivity dialog = Robolectric.buildActivity(RobLoginDialogActivity.class, nextStarted(screen)).setup().get();
		// its broadcast closes the open screens
		assertTrue(screen.isFinishing());
		dialog.findViewById(R.id.btn_relogin).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(dialog).getComponent().getClassName());
	}

	@Test
	public void clientIdIsBoundToTheLoggedInUser() throws Exception {
		String phone = newPhone();
		addUser(phone, "pass123", 2);
		loggedInAs(loginElsewhere(phone, "pass123"));
		// Before the tab screen runs, the server holds no client id for this phone; null and empty
		// both count as none.
		assertTrue(server.getClientId(phone) == null || server.getClientId(phone).isEmpty());

		Robolectric.setupActivity(GoodTuTabActivity.class);
		// Passes only when the receiver's stored id and the server's id for this phone are the
		// same non-empty value.
		waitFor("client id bound", () -> !PushReceiver.clientId.isEmpty() && PushReceiver.clientId.equals(server.getClientId(phone)));
	}

	@Test
	public void orderPushShowsANotificationOpeningItsTab() throws Exception {
		// Only the first payload is addressed to user 41; the one for user 42 must be dropped,
		// leaving one notification.
		SettingsManager.getInstance().putString(app, "user_id", "41");
		push("{\"userId\":\"41\",\"messageTitle\":\"报价通知\",\"type\":\"003\","
				+ "\"order\":{\"title\":\"北京一日游\",\"rentOrderNumber\":\"R100\"}}");
		push("{\"userId\":\"42\",\"messageTitle\":\"别人的\",\"type\":\"003\","
				+ "\"order\":{\"title\":\"上海\",\"rentOrderNumber\":\"R200\"}}");

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(GoodTuTabActivity.class.getName(), open.getComponent().getClassName());
		// Type 003 is expected to open tab 2 with page index 1.
		assertEquals(2, open.getIntExtra("tab", -1));
		assertEquals(1, open.getIntExtra("index", -1));

		// tapped while the tabs are open: the open tabs get it and switch to its tab
		SettingsManager.getInstance().putBoolean(app, "is_login", true);
		// A logged-in type-3 user's tabs open on the reserve tab, the baseline the delivered
		// intent must change.
		SettingsManager.getInstance().putInt(app, "user_type", 3);
		ActivityController<GoodTuTabActivity> tabs = Robolectric.buildActivity(GoodTuTabActivity.class).setup();
		assertEquals("tab_tag_reserve", tabs.get().getTabHost().getCurrentTabTag());
		tabs.newIntent(open);
		assertEquals("tab_tag_order_list", tabs.get().getTabHost().getCurrentTabTag());
	}

	@Test
	public void driverNewOrderPushSwitchesTheOpenTabsToTheSearch() throws Exception {
		SettingsManager.getInstance().putString(app, "user_id", "44");
		push("{\"userId\":\"44\",\"messageTitle\":\"新订单\",\"type\":\"001\","
				+ "\"order\":{\"title\":\"苏州两日游\",\"rentOrderNumber\":\"R300\"}}");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();

		// tapped while a driver's tabs show his orders: the search tab and the order search list
		SettingsManager.getInstance().putBoolean(app, "is_login", true);
		SettingsManager.getInstance().putInt(app, "user_type", 2);
		ActivityController<GoodTuTabActivity> tabs = Robolectric.buildActivity(GoodTuTabActivity.class).setup();
		// Selecting the order list first makes the later move to the search tab show both in the
		// tab host and in the bottom bar's selection.
		tabs.get().findViewById(R.id.bottom_tab_order_list).performClick();
		tabs.newIntent(open);
		assertEquals("tab_tag_driver_search", tabs.get().getTabHost().getCurrentTabTag());
		assertTrue(tabs.get().findViewById(R.id.bottom_tab_driver_search).isSelected());
		assertFalse(tabs.get().findViewById(R.id.bottom_tab_order_list).isSelected());
		// Besides switching tabs, the type 001 push starts the order search list as a separate
		// activity.
		assertEquals(SearchOrderListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void robbedLoginPushLogsOutAndClosesTheScreens() throws Exception {
		SettingsManager prefs = SettingsManager.getInstance();
		prefs.putBoolean(app, "is_login", true);
		prefs.putString(app, "user_id", "43");
		prefs.putInt(app, "user_type", 3);
		GoodTuTabActivity tabs = Robolectric.setupActivity(GoodTuTabActivity.class);

		// Type 008 addressed to the logged-in user 43 clears the login and starts the re-login
		// dialog.
		push("{\"userId\":\"43\",\"messageTitle\":\"您的账号在别处登录\",\"type\":\"008\"}");
		assertFalse(prefs.getBoolean(app, "is_login", true));
		// Logout writes "0" into user_id rather than removing the key.
		assertEquals("0", prefs.getString(app, "user_id", ""));
		Intent dialog = shadowOf(app).getNextStartedActivity();
		assertEquals(RobLoginDialogActivity.class.getName(), dialog.getComponent().getClassName());

		Robolectric.buildActivity(RobLoginDialogActivity.class, dialog).setup();
		// The tab screen finishes only once the dialog activity has been set up.
		assertTrue(tabs.isFinishing());
	}
}
