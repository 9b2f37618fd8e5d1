/*
 * Login tests run against the stub server: a user is added with addUser(phone, password, type),
 * then the login form is filled and submitted. They check the tab each user type starts on (3
 * gives reserve, 2 gives driver search), the stored user id, session type and token, and the push
 * client id recorded by the server. They also cover a refused password, a form refused before any
 * request, and the service terms page loaded in a WebView.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.server.PushReceiver;
import com.galmetra.youtu.ui.GoodTuTabActivity;
import com.galmetra.youtu.ui.login.LoginActivity;
import com.galmetra.youtu.ui.login.ServiceProtocolActivity;
import com.galmetra.youtu.util.SettingsManager;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestCase {

	/**
	 * Returns right after the click; the login request is answered asynchronously, so callers wait
	 * for finishing or a toast.
	 */
	private LoginActivity loginAs(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_username, phone);
		type(login, R.id.login_password, password);
		click(login, R.id.login_button);
		return login;
	}

	@Test
	public void commonUserLogsInToTheTabsWithTheReserveTab() throws Exception {
		String phone = newPhone();
		String userId = addUser(phone, "secret1", 3);
		LoginActivity login = loginAs(phone, "secret1");
		// The login screen finishes only once the login has succeeded.
		waitFor("login", login::isFinishing);

		Intent tabs = nextStarted(login);
		assertEquals(GoodTuTabActivity.class.getName(), tabs.getComponent().getClassName());
		assertEquals(userId, SettingsManager.getInstance().getString(login, "user_id", ""));
		assertEquals(3, UserSession.getInstance().getUserType());
		assertNotNull(UserSession.getInstance().getToken());
		// the push client id that initialize() handed over went up with the login
		assertEquals(PushReceiver.clientId, server.getClientId(phone));

		GoodTuTabActivity main = Robolectric.buildActivity(GoodTuTabActivity.class, tabs).setup().get();
		// A common user (type 3) lands on the reserve tab.
		assertEquals("tab_tag_reserve", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void driverLogsInToTheDriverSearchTab() throws Exception {
		String phone = newPhone();
		addUser(phone, "secret2", 2);
		LoginActivity login = loginAs(phone, "secret2");
		waitFor("login", login::isFinishing);

		GoodTuTabActivity main = Robolectric.buildActivity(GoodTuTabActivity.class, nextStarted(login)).setup().get();
		// A driver (type 2) lands on the driver search tab.
		assertEquals("tab_tag_driver_search", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void wrongPasswordShowsTheServerMessage() throws Exception {
		String phone = newPhone();
		addUser(phone, "secret3", 3);
		LoginActivity login = loginAs(phone, "wrong33");
		// Waits for any toast, since the refusal arrives asynchronously.
		waitFor("refusal", () -> lastToast() != null);

		assertEquals("密码错误", lastToast());
		assertTrue(!login.isFinishing());
		// A refused login leaves is_login false and the screen open.
		assertTrue(!SettingsManager.getInstance().getBoolean(login, "is_login", false));
	}

	@Test
	public void inputIsCheckedBeforeAnythingIsSent() throws Exception {
		LoginActivity login = loginAs("", "secret");
		// An empty phone is refused locally with the input_phone_number toast.
		assertEquals(text(R.string.input_phone_number), lastToast());
		// no request: the login progress dialog never opened
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void serviceTermsOpenFromLogin() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.service_protocol);
		Intent terms = nextStarted(login);
		assertEquals(ServiceProtocolActivity.class.getName(), terms.getComponent().getClassName());

		ServiceProtocolActivity page = Robolectric.buildActivity(ServiceProtocolActivity.class, terms).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The terms page is the server base URL plus /web/jsp/service_term.
		assertEquals(server.getBaseUrl() + "/web/jsp/service_term", url);
		// Fetches the same URL over HTTP to check that the page really is served and contains 服务.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("服务"));
		}
	}
}
