/*
 * Robolectric tests that walk through the personal centre and its settings screens as a newly
 * created user who logs in on the login screen. Each test checks toasts, views, stored preferences
 * and what the test server recorded. openCenter performs the login, builds the tab screen, and
 * builds the centre from the centre tab's content intent. It also sets phone, which settings()
 * uses, so it must run before settings(). open follows a row click to the screen it starts; pick,
 * grid, tap and idle drive choice dialogs, touches and the main looper. CenterRulesTest reuses
 * pick and tap.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galmetra.youtu.server.PushReceiver;
import com.galmetra.youtu.server.service.DownloadServices;
import com.galmetra.youtu.ui.GoodTuTabActivity;
import com.galmetra.youtu.ui.center.AboutActivity;
import com.galmetra.youtu.ui.center.CarManagementActivity;
import com.galmetra.youtu.ui.center.CenterActivity;
import com.galmetra.youtu.ui.center.FeedbackActivity;
import com.galmetra.youtu.ui.center.ModifyPasswordActivity;
import com.galmetra.youtu.ui.center.NotDisturbSettingActivity;
import com.galmetra.youtu.ui.center.NotDisturbTimeSettingActivity;
import com.galmetra.youtu.ui.center.PersonalManagementActivity;
import com.galmetra.youtu.ui.center.PushSettingActivity;
import com.galmetra.youtu.ui.center.SettingActivity;
import com.galmetra.youtu.ui.center.SystemToRemindSettingActivity;
import com.galmetra.youtu.ui.login.LoginActivity;
import com.galmetra.youtu.ui.search.DriverSearchActivity;
import com.galmetra.youtu.util.FileUtility;
import com.galmetra.youtu.util.SettingsManager;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal centre and its settings screens, each user type, against the server replacement. */
public class CenterTest extends AppTestCase {

	/**
	 * The application context used for preference reads and the started-service queue.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Login name of the account that openCenter created last; null until openCenter runs.
	 */
	private String phone;

	@After
	public void publishTheAppsOwnVersionAgain() {
		server.publishVersion(1, "1.0", "优途包车首个版本", new byte[0]);
	}

	/** A new account of this type logs in on the login screen; the centre tab of the tabs it opens, built. */
	private CenterActivity openCenter(int userType) throws Exception {
		phone = newPhone();
		addUser(phone, "pass123", userType);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_username, phone);
		type(login, R.id.login_password, "pass123");
		click(login, R.id.login_button);
		// The login screen finishes only once the server has accepted the account.
		waitFor("login", login::isFinishing);
		// The tab screen is built from the intent that the login started.
		GoodTuTabActivity tabs = Robolectric.buildActivity(GoodTuTabActivity.class, nextStarted(login)).setup().get();
		// Reads the content intent of the centre tab, so the centre opens with the same extras
		// that the tab host would give it.
		Intent center = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("tab_tag_center")).getContentAsIntent();
		// the login's progress dialog is no dialog of the centre
		ShadowDialog.reset();
		ShadowAlertDialog.reset();
		// Empties the queue of services the login started, so a later read of that queue finds
		// only what the centre starts.
		while (shadowOf(tabs).getNextStartedService() != null) {
			// the services the login started
		}
		return Robolectric.buildActivity(CenterActivity.class, center).setup().get();
	}

	/** The centre row opens its screen: the started intent, built. */
	private static <T extends android.app.Activity> T open(android.app.Activity from, int row, Class<T> screen) throws Exception {
		click(from, row);
		Intent next = nextStarted(from);
		// Checks the target before building, so a row that opens the wrong screen fails here
		// rather than later.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * Runs the tasks posted to the main looper, such as UI updates queued by a click or a server
	 * answer.
	 */
	static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Sends a down and then an up 50 ms later at (1, 1), so the view's own touch handling sees a
	 * tap; performClick would bypass that handling.
	 */
	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static SettingsManager prefs() {
		return SettingsManager.getInstance();
	}

	private Map<String, Object> settings() {
		return server.getSettings(phone);
	}

	private static String textOf(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void centreShowsTheRowsOfEachUserTypeAndFlagsANewVersion() throws Exception {
		// User type 3 gets the common-user title and no vehicle row.
		CenterActivity common = openCenter(3);
		assertEquals(text(R.string.usertype_common), textOf(common, R.id.tv_title));
		assertEquals(View.GONE, common.findViewById(R.id.rl_vehicle_management).getVisibility());
		assertEquals("V 1.0", textOf(common, R.id.tv_version_name));
		// Gives the silent version check time to return. The flag stays hidden because the server
		// still publishes code 1.
		Thread.sleep(300);
		idle();
		assertEquals(View.GONE, common.findViewById(R.id.tv_new_flag).getVisibility());

		// A higher version code with a package, published before the second centre opens, so that
		// centre's silent check finds it.
		server.publishVersion(2, "1.1", "修复已知问题", new byte[] { 1, 2, 3 });
		CenterActivity driver = openCenter(2);
		assertEquals(text(R.string.usertype_driver), textOf(driver, R.id.tv_title));
		assertEquals(View.VISIBLE, driver.findViewById(R.id.rl_vehicle_management).getVisibility());
		waitFor("new-version flag", () -> driver.findViewById(R.id.tv_new_flag).getVisibility() == View.VISIBLE);
		// the silent check shows no dialog
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		click(driver, R.id.rl_vehicle_management);
		assertEquals(CarManagementActivity.class.getName(), nextStarted(driver).getComponent().getClassName());
	}

	@Test
	public void manualCheckDownloadsTheNewerVersionAndOffersToInstallIt() throws Exception {
		CenterActivity center = openCenter(3);
		click(center, R.id.rl_check_for_update);
		waitFor("up to date", () -> text(R.string.latest_version).equals(lastToast()));
		// Puts the last click 1 ms in the past, so the next click lands inside the repeat window
		// and only warns.
		lastClickJustNow();
		center.findViewById(R.id.rl_check_for_update).performClick();
		assertEquals(text(R.string.click_less), lastToast());

		// 50000 bytes with the pattern i * 7 (kept to the low byte), so the download can be
		// compared byte for byte with what was published.
		byte[] apk = new byte[50000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 7);
		}
		server.publishVersion(5, "2.0", "新增推送地区设置", apk);
		click(center, R.id.rl_check_for_update);
		// The manual check shows a "checking" toast before the answer arrives, unlike the silent
		// check.
		assertEquals(text(R.string.version_info_is_checking), lastToast());
		waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新增推送地区设置", shadowOf(dialog).getMessage().toString());
		// Accepting the update hides the new-version flag and starts the download service.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(View.GONE, center.findViewById(R.id.tv_new_flag).getVisibility());

		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadServices.class.getName(), download.getComponent().getClassName());
		// The download URL is built from the base URL and a file name derived from the version
		// name "2.0".
		assertEquals(server.getBaseUrl() + "/file/youtu-2.0.apk", download.getStringExtra("downLoadUrl"));
		// The service is created and started by hand, because Robolectric only records the start
		// request.
		Robolectric.buildService(DownloadServices.class, download).create().startCommand(0, 1);
		// A view intent starting an activity is how the finished download offers to install the
		// package.
		waitFor("installer", () -> {
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && Intent.ACTION_VIEW.equals(next.getAction());
		});
		assertArrayEquals(apk, Files.readAllBytes(new File(FileUtility.getDownloadDir(), "youtu-2.0.apk").toPath()));
	}

	@Test
	public void logoutReleasesTheClientIdAndOpensLogin() throws Exception {
		CenterActivity center = openCenter(2);
		// At login, the push client id was registered with the server for this account.
		assertEquals(PushReceiver.clientId, server.getClientId(phone));
		click(center, R.id.rl_safety_exit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.exit_ok), shadowOf(dialog).getTitle().toString());
		// Confirming the exit starts the login screen as a new task and finishes the centre.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();

		Intent login = nextStarted(center);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(center.isFinishing());
		// Logout clears the login flag and resets the user id to "0".
		assertFalse(prefs().getBoolean(app, "is_login", true));
		assertEquals("0", prefs().getString(app, "user_id", ""));
		assertFalse(PushManager.getInstance().isPushTurnedOn(app));
		// The server clears the client id only after its own request returns, hence the wait.
		waitFor("client id released", () -> server.getClientId(phone).isEmpty());
	}

	@Test
	public void aboutAndPersonalInfoShowTheVersionAndTheUserName() throws Exception {
		CenterActivity center = openCenter(3);
		AboutActivity about = open(center, R.id.rl_about, AboutActivity.class);
		assertEquals("FOR ANDROID V1.0", textOf(about, R.id.tv_version_name));
		PersonalManagementActivity personal = open(center, R.id.rl_personal_information_management,
				PersonalManagementActivity.class);
		assertEquals(phone, textOf(personal, R.id.tv_user_name));
	}

	@Test
	public void feedbackIsStoredForTheUser() throws Exception {
		CenterActivity center = openCenter(3);
		FeedbackActivity feedback = open(center, R.id.rl_feed_back, FeedbackActivity.class);
		EditText edit = (EditText) feedback.findViewById(R.id.et_feedback);
		assertEquals(text(R.string.feedback_hint), edit.getHint().toString());
		edit.setText("司机很准时，车辆干净");
		feedback.submit(null);
		waitFor("thanks", () -> text(R.string.feedback_ok).equals(lastToast()));

		Map<String, Object> row = server.rows("feedbacks").get(server.rows("feedbacks").size() - 1);
		// The newest feedback row carries the user id held in preferences and the typed text.
		assertEquals(prefs().getString(app, "user_id", ""), row.get("userId"));
		assertEquals("司机很准时，车辆干净", row.get("content"));
		// After a successful send the screen starts the centre and finishes itself.
		assertEquals(CenterActivity.class.getName(), nextStarted(feedback).getComponent().getClassName());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void newPasswordLogsInAndTheOldOneIsRefused() throws Exception {
		CenterActivity center = openCenter(2);
		ModifyPasswordActivity screen = open(center, R.id.rl_modify_passwd, ModifyPasswordActivity.class);
		type(screen, R.id.et_old_password, "pass123");
		type(screen, R.id.et_new_password, "newpass9");
		type(screen, R.id.et_again_new_password, "newpass9");
		screen.modifyPasswd(null);
		waitFor("saved", screen::isFinishing);
		assertEquals(text(R.string.car_modify_success), lastToast());

		// The new password works against the server directly; the login screen below shows that
		// the old one is refused.
		assertEquals(phone, loginElsewhere(phone, "newpass9").getString("loginName"));
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_username, phone);
		type(login, R.id.login_password, "pass123");
		click(login, R.id.login_button);
		waitFor("refusal", () -> "密码错误".equals(lastToast()));
	}

	@Test
	public void quietTimeSwitchAndPeriodAreStored() throws Exception {
		CenterActivity center = openCenter(3);
		SettingActivity setting = open(center, R.id.rl_system_setting, SettingActivity.class);
		assertEquals(View.GONE, setting.findViewById(R.id.ll_quiet_time_period_set).getVisibility());
		// a drag that a scrolling parent cancels leaves the next tap a tap
		View quiet = setting.findViewById(R.id.btn_quiet_time);
		long t = SystemClock.uptimeMillis();
		quiet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		quiet.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 16, 1, 0));
		quiet.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_CANCEL, 16, 1, 0));
		tap(quiet);
		waitFor("switch saved", () -> text(R.string.setting_success).equals(lastToast()));
		assertEquals(1, settings().get("isNotDisturb"));
		assertEquals(1, prefs().getInt(app, "is_not_disturb", 0));
		assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_quiet_time_period_set).getVisibility());
		// 23:00 is shown in 12-hour form with its afternoon marker. Spaces are removed so the
		// check does not depend on the spacing of the format.
		assertEquals("下午11:00", textOf(setting, R.id.start_time_tv).replace(" ", ""));

		click(setting, R.id.ll_quiet_time_period_set);
		// The period screen is started for a result, so its answer must be handed back through
		// receiveResult below.
		Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
		assertEquals(NotDisturbTimeSettingActivity.class.getName(), pick.getComponent().getClassName());
		NotDisturbTimeSettingActivity period = Robolectric.buildActivity(NotDisturbTimeSettingActivity.class, pick).setup().get();
		click(period, R.id.end_time_layout);
		// 07:00 becomes 19:00 with the picker's am/pm
		click(period, R.id.ampm_hitspace);
		// 1001 is the result code the period screen sets and that SettingActivity is given back
		// below. The result holds "start,end" in 24-hour form.
		assertEquals(1001, shadowOf(period).getResultCode());
		Intent result = shadowOf(period).getResultIntent();
		assertEquals("23:00,19:00", result.getStringExtra("notdisturb_time_result"));
		// The back control only finishes the screen; the result was set already.
		click(period, R.id.layout_left);
		assertTrue(period.isFinishing());

		// Clears the switch's success toast, so the wait below sees only the toast from saving the
		// period.
		ShadowToast.reset();
		// Hands the result to the settings screen, which sends the period to the server and stores
		// it locally.
		shadowOf(setting).receiveResult(pick, 1001, result);
		waitFor("period saved", () -> text(R.string.setting_success).equals(lastToast()));
		assertEquals("23:00,19:00", settings().get("notDisturb"));
		assertEquals("23:00,19:00", prefs().getString(app, "not_disturb", ""));
		assertEquals("下午07:00", textOf(setting, R.id.end_time_tv).replace(" ", ""));
	}

	@Test
	public void aFirstQuietPeriodIsPickedFromTheShownDefaultAndStored() throws Exception {
		CenterActivity center = openCenter(3);
		// no period stored yet
		prefs().putString(app, "not_disturb", null);
		SettingActivity setting = open(center, R.id.rl_system_setting, SettingActivity.class);
		assertEquals("下午11:00", textOf(setting, R.id.start_time_tv).replace(" ", ""));
		click(setting, R.id.ll_quiet_time_period_set);
		Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
		NotDisturbTimeSettingActivity period = Robolectric.buildActivity(NotDisturbTimeSettingActivity.class, pick).setup().get();
		// The period screen shows its times in 12-hour form without a marker, so 23:00 reads
		// "11:00".
		assertEquals("11:00", textOf(period, R.id.start_time_tv));
		assertEquals("07:00", textOf(period, R.id.end_time_tv));
		click(period, R.id.end_time_layout);
		// The same toggle as in the test above turns the default end of 07:00 into 19:00.
		click(period, R.id.ampm_hitspace);
		ShadowToast.reset();
		shadowOf(setting).receiveResult(pick, 1001, shadowOf(period).getResultIntent());
		waitFor("period saved", () -> text(R.string.setting_success).equals(lastToast()));
		assertEquals("23:00,19:00", settings().get("notDisturb"));
		assertEquals("23:00,19:00", prefs().getString(app, "not_disturb", ""));
	}

	@Test
	public void pushRegionProvinceThenCityIsStored() throws Exception {
		openCenter(2);
		DriverSearchActivity search = Robolectric.setupActivity(DriverSearchActivity.class);
		// The push-region row of the driver search opens the push settings screen.
		PushSettingActivity push = open(search, R.id.tv_push_region_name, PushSettingActivity.class);
		click(push, R.id.address_city_layout);
		waitFor("provinces", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		pick("江苏");
		// A province with cities leads to a second dialog titled "市" before anything is stored.
		waitFor("cities", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& "市".equals(shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString()));
		pick("苏州");
		waitFor("region saved", () -> text(R.string.setting_success).equals(lastToast()));
		assertEquals("江苏省 苏州", textOf(push, R.id.tv_address_city));
		assertEquals("江苏省 苏州", prefs().getString(app, "push_region_name", ""));
		// The server stores the city's id and the combined province-and-city name.
		assertEquals(320500000, settings().get("regionId"));
		assertEquals("江苏省 苏州", settings().get("regionName"));
		// the driver search's "more" searches the region
		click(search, R.id.tv_more);
		// The driver search's "more" passes the stored region name with its space removed as the
		// start place.
		assertEquals("江苏省苏州", nextStarted(search).getStringExtra("startPlace"));
	}

	/** Taps the item of this name in the choice dialog once it shows (a progress dialog may come first). */
	static void pick(String name) throws Exception {
		// Waits for a showing dialog that contains a grid, since a progress dialog can be the
		// latest dialog before the choices load.
		waitFor("choices", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& grid(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
		GridView grid = grid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Items are compared by their string form, so the adapter's items must print as their
			// names.
			if (name.equals(String.valueOf(grid.getAdapter().getItem(i)))) {
				// Clicks by position with a null view; the item id passed is simply the position.
				grid.performItemClick(null, i, i);
				return;
			}
		}
		// A name missing from the grid fails the test at once instead of timing out later.
		throw new AssertionError("no " + name);
	}

	/**
	 * Depth-first search of the view tree that returns the first GridView found, or null if there
	 * is none.
	 */
	private static GridView grid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		// The loop condition checks for ViewGroup on each pass, so a leaf that is not a grid ends
		// the search of that branch.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView found = grid(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The next click falls in the window of the last one, however long the server took to answer it. */
	private static void lastClickJustNow() throws Exception {
		// Sets the private static click time by reflection to 1 ms ago, however long the server
		// took to answer the previous click.
		java.lang.reflect.Field last = com.galmetra.youtu.util.AppUtility.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.set(null, System.currentTimeMillis() - 1);
	}

	@Test
	public void pushSwitchIsStoredAndAFastSecondTapOnlyWarns() throws Exception {
		openCenter(2);
		PushSettingActivity push = Robolectric.setupActivity(PushSettingActivity.class);
		View slip = push.findViewById(R.id.slip_btn);
		// Clearing the last click time keeps the first tap from landing inside the repeat window
		// left by the login's clicks.
		clearStatic(com.galmetra.youtu.util.AppUtility.class, "lastClickTime");
		tap(slip);
		waitFor("push off", () -> text(R.string.setting_success).equals(lastToast()));
		assertEquals(0, settings().get("isPush"));
		assertEquals(0, prefs().getInt(app, "is_push", 1));

		// Puts the next tap inside the repeat window, so it only warns.
		lastClickJustNow();
		tap(slip);
		assertEquals(text(R.string.click_less), lastToast());
		// After a pause and an idle loop the toast is still the warning and the server still holds
		// 0, so the fast tap sent no request.
		Thread.sleep(200);
		idle();
		assertEquals(text(R.string.click_less), lastToast());
		assertEquals(0, settings().get("isPush"));
		// the fast tap turned the switch back to off: the next tap turns push on
		clearStatic(com.galmetra.youtu.util.AppUtility.class, "lastClickTime");
		tap(slip);
		waitFor("push on", () -> Integer.valueOf(1).equals(settings().get("isPush")));
	}

	@Test
	public void remindScreenStoresTheSwitchAndTheMinutes() throws Exception {
		openCenter(3);
		SystemToRemindSettingActivity remind = Robolectric.setupActivity(SystemToRemindSettingActivity.class);
		// With no stored value the remind screen shows 60 minutes.
		assertEquals(text(R.string.beforehand) + 60 + text(R.string.mintue), textOf(remind, R.id.tv_system_to_remind));
		clearStatic(com.galmetra.youtu.util.AppUtility.class, "lastClickTime");
		tap(remind.findViewById(R.id.slip_btn));
		waitFor("remind off", () -> Integer.valueOf(0).equals(settings().get("isRemind")));
		// The preference is written separately from the server update, so it has its own wait.
		waitFor("pref", () -> prefs().getInt(app, "is_remind", 1) == 0);

		// opened again, the switch shows the stored off (push stays on): a tap turns it on
		remind = Robolectric.setupActivity(SystemToRemindSettingActivity.class);
		clearStatic(com.galmetra.youtu.util.AppUtility.class, "lastClickTime");
		tap(remind.findViewById(R.id.slip_btn));
		// Turning the reminder on first asks for the minutes in a dialog with a number picker.
		waitFor("minutes picker", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.numberpicker) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) dialog.findViewById(R.id.numberpicker)).setValue(30);
		// Confirming stores the switch, the minutes on the server and the minutes under the
		// "remind_Time" key.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("minutes saved", () -> text(R.string.setting_success).equals(lastToast()));
		assertEquals(1, settings().get("isRemind"));
		assertEquals(30, settings().get("remindTime"));
		assertEquals(30, prefs().getInt(app, "remind_Time", 0));
		assertEquals(text(R.string.beforehand) + 30 + text(R.string.mintue), textOf(remind, R.id.tv_system_to_remind));
	}

	@Test
	public void oldQuietTimeScreenStoresTheSwitchAndThePeriod() throws Exception {
		openCenter(2);
		NotDisturbSettingActivity quiet = Robolectric.setupActivity(NotDisturbSettingActivity.class);
		// The default period is shown as every day 23:00 to 07:00 of the next day.
		assertEquals(text(R.string.every_day) + "23:00-" + text(R.string.next_day) + "07:00",
				textOf(quiet, R.id.tv_quiet_time_period_set));
		// This screen takes the tap without the click-time reset that the slip switches above
		// need.
		tap(quiet.findViewById(R.id.slip_btn));
		waitFor("switch saved", () -> text(R.string.setting_success).equals(lastToast()));
		assertEquals(1, settings().get("isNotDisturb"));
		assertEquals(1, prefs().getInt(app, "is_not_disturb", 0));

		click(quiet, R.id.ll_quiet_time_period_set);
		// The period dialog holds two time pickers, one for the start and one for the end.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker start = (TimePicker) dialog.findViewById(R.id.tp_start_time);
		start.setHour(8);
		start.setMinute(30);
		TimePicker end = (TimePicker) dialog.findViewById(R.id.tp_end_time);
		end.setHour(12);
		end.setMinute(0);
		ShadowToast.reset();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("period saved", () -> text(R.string.setting_success).equals(lastToast()));
		// The server stores the period as "start,end" in 24-hour form.
		assertEquals("08:30,12:00", settings().get("notDisturb"));
		// With the end later than the start on the same day, the text has no next-day part.
		assertEquals(text(R.string.every_day) + "08:30-12:00", textOf(quiet, R.id.tv_quiet_time_period_set));
	}
}
