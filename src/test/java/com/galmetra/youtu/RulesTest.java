/*
 * Drives the login screen with Robolectric through two guards on the login button. In the first
 * case, a refused connection must show the network toast and close the progress dialog while the
 * screen stays open. In the second, a click right after the first is refused with the click_less
 * toast, and the first request still reports the wrong password.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.ui.login.LoginActivity;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RulesTest extends AppTestCase {

	@Test
	public void unreachableServerShowsTheNetworkHintAndClosesTheDialog() throws Exception {
		int closedPort;
		// Port 0 lets the system pick a free port, and closing the socket at once leaves a port
		// with nothing listening, so the login request cannot connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		ApiClient.BASE_URL = "http://127.0.0.1:" + closedPort;
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_username, newPhone());
		type(login, R.id.login_password, "secret1");
		click(login, R.id.login_button);

		waitFor("network hint", () -> "请检查网络连接!".equals(lastToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void secondLoginClickWithin800msIsRefused() throws Exception {
		String phone = newPhone();
		addUser(phone, "secret1", 3);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_username, phone);
		type(login, R.id.login_password, "wrong11");
		click(login, R.id.login_button);
		// the second click follows at once (isFastClick counts gaps of 1 to 799 ms), before the server answers
		Thread.sleep(2);
		login.findViewById(R.id.login_button).performClick();
		assertEquals(text(R.string.click_less), lastToast());
		waitFor("the first click's refusal", () -> "密码错误".equals(lastToast()));
	}
}
