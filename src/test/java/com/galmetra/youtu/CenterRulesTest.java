/*
 * Robolectric tests of the validation, comparison and failure branches of the personal-centre
 * screens, run against the test server that AppTestCase provides. Each test logs in a user type,
 * builds one screen and enters text or clicks. It then checks the last toast, the visibility of
 * views, the stored preferences and the server's rows or settings. The @After step restores the
 * published version after each test. CenterTest.pick and CenterTest.tap drive the choice dialogs
 * and touch-based switches.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.ui.center.CenterActivity;
import com.galmetra.youtu.ui.center.FeedbackActivity;
import com.galmetra.youtu.ui.center.ModifyPasswordActivity;
import com.galmetra.youtu.ui.center.PushSettingActivity;
import com.galmetra.youtu.ui.center.SettingActivity;
import com.galmetra.youtu.util.SettingsManager;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks, comparisons and failure paths the centre's jobs rest on. */
public class CenterRulesTest extends AppTestCase {

	@After
	public void publishTheAppsOwnVersionAgain() {
		// Puts back version code 1 with an empty package, so a test that published another version
		// does not change what the next test's update check finds.
		server.publishVersion(1, "1.0", "优途包车首个版本", new byte[0]);
	}

	@Test
	public void passwordChecksStopBeforeSendingAndAWrongOldPasswordIsRefused() throws Exception {
		JSONObject user = logIn(3);
		ModifyPasswordActivity screen = Robolectric.setupActivity(ModifyPasswordActivity.class);
		// Each row holds the old password, the new one, the repeat, and the name of the string
		// resource expected as the toast. The rows cover an empty old password, an empty new one,
		// a blank repeat, a mismatch, and "short", which has 5 characters and so falls under the
		// 6-character minimum.
		String[][] cases = { { "", "newpass9", "newpass9", "please_input_old_password" },
				{ "pass123", "", "newpass9", "please_input_new_password" },
				{ "pass123", "newpass9", " ", "please_again_input_new_password" },
				{ "pass123", "newpass9", "newpass8", "password_not_same" },
				{ "pass123", "short", "short", "new_password_length_not_less_6" } };
		for (String[] c : cases) {
			type(screen, R.id.et_old_password, c[0]);
			type(screen, R.id.et_new_password, c[1]);
			type(screen, R.id.et_again_new_password, c[2]);
			screen.modifyPasswd(null);
			// The resource is looked up by name at run time, so the table can hold plain names
			// rather than R ids.
			assertEquals(text(screen.getResources().getIdentifier(c[3], "string", screen.getPackageName())), lastToast());
		}
		// nothing was sent: no progress dialog
		assertNull(ShadowDialog.getLatestDialog());

		// A well-formed request with a wrong old password passes the local checks and reaches the
		// server.
		type(screen, R.id.et_old_password, "wrong99");
		type(screen, R.id.et_new_password, "newpass9");
		type(screen, R.id.et_again_new_password, "newpass9");
		screen.modifyPasswd(null);
		waitFor("refusal", () -> "原密码错误".equals(lastToast()));
		// Logging in elsewhere with the old password still returns the same user, so the refused
		// request changed nothing.
		assertEquals(user.getString("userId"), loginElsewhere(user.getString("loginName"), "pass123").getString("userId"));
	}

	@Test
	public void feedbackIsCappedAndEmptyTextIsNotSent() throws Exception {
		logIn(3);
		FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
		// The row count taken before any input lets the last assertion show that nothing was
		// stored.
		int stored = server.rows("feedbacks").size();
		feedback.submit(null);
		assertEquals(text(R.string.input_feedback_info), lastToast());

		EditText edit = (EditText) feedback.findViewById(R.id.et_feedback);
		// Typing 150 characters both shows the warning and cuts the field to 140, without any
		// submit call.
		edit.setText(new String(new char[150]).replace('\0', '好'));
		assertEquals(text(R.string.input_140characters_less), lastToast());
		assertEquals(140, edit.getText().length());
		assertEquals(stored, server.rows("feedbacks").size());
	}

	@Test
	public void onlyTheVersionCodeIsCompared() throws Exception {
		logIn(3);
		// Same version code as the app but a different name: the "latest version" toast, the
		// hidden flag and the absence of a dialog show that the name plays no part.
		server.publishVersion(1, "1.0.1", "同一版本号", new byte[0]);
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		click(center, R.id.rl_check_for_update);
		waitFor("up to date", () -> text(R.string.latest_version).equals(lastToast()));
		assertEquals(View.GONE, center.findViewById(R.id.tv_new_flag).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void municipalityAndRegionWithoutCitiesAreStoredAtOnce() throws Exception {
		String phone = logIn(2).getString("loginName");
		PushSettingActivity push = Robolectric.setupActivity(PushSettingActivity.class);
		click(push, R.id.address_city_layout);
		waitFor("provinces", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Picking a municipality must save at once, without a city dialog in between.
		CenterTest.pick("北京");
		waitFor("saved", () -> text(R.string.setting_success).equals(lastToast()));
		assertEquals("北京市", ((TextView) push.findViewById(R.id.tv_address_city)).getText().toString());
		assertEquals("北京市", server.getSettings(phone).get("regionName"));
		assertEquals("北京市", SettingsManager.getInstance().getString(push, "push_region_name", ""));

		// Clears the first success toast, so the next wait sees only the toast from the second
		// save.
		ShadowToast.reset();
		click(push, R.id.address_city_layout);
		CenterTest.pick("香港");
		waitFor("saved", () -> text(R.string.setting_success).equals(lastToast()));
		assertEquals("香港", ((TextView) push.findViewById(R.id.tv_address_city)).getText().toString());
		// The id the server stores for the region picked without a city.
		assertEquals(810000000, server.getSettings(phone).get("regionId"));
		// no city step came between
		assertTrue(!"市".equals(String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
	}

	@Test
	public void failedQuietTimeSwitchGoesBack() throws Exception {
		String phone = logIn(3).getString("loginName");
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_quiet_time_period_set).getVisibility());
		// A port is opened and then closed by the try block, so BASE_URL points at a port with
		// nothing listening and the request fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			ApiClient.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort();
		}
		CenterTest.tap(setting.findViewById(R.id.btn_quiet_time));
		waitFor("network hint", () -> "请检查网络连接!".equals(lastToast()));
		// After the failure the period row is still shown and the stored switch is still 1.
		assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_quiet_time_period_set).getVisibility());
		assertEquals(1, SettingsManager.getInstance().getInt(setting, "is_not_disturb", 0));
		// the switch is on again: the next tap turns it off
		ApiClient.BASE_URL = server.getBaseUrl();
		CenterTest.tap(setting.findViewById(R.id.btn_quiet_time));
		waitFor("saved", () -> text(R.string.setting_success).equals(lastToast()));
		assertEquals(0, server.getSettings(phone).get("isNotDisturb"));
		assertEquals(View.GONE, setting.findViewById(R.id.ll_quiet_time_period_set).getVisibility());
	}
}
