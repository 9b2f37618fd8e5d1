/*
 * Robolectric tests of registration, SMS-code autofill, refusal messages and password reset. They
 * type into and click the real screens, then poll with waitFor until a toast, a filled field or a
 * finishing activity shows the result. SMS codes are read back from the test server for the same
 * phone, and newPhone and addUser come from AppTestCase.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import com.galmetra.youtu.ui.GoodTuTabActivity;
import com.galmetra.youtu.ui.login.ForgetPasswordActivity;
import com.galmetra.youtu.ui.login.LoginActivity;
import com.galmetra.youtu.ui.login.RegisterActivity;
import com.galmetra.youtu.ui.login.SmsObserver;
import com.galmetra.youtu.util.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTestCase {

	/** The host's SMS inbox, which SmsObserver reads. */
	public static class SmsInbox extends android.content.ContentProvider {
		/**
		 * Rows are kept in insertion order, and each row holds a date and a body.
		 */
		final List<Object[]> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "date", "body" });
			// Rows are walked backwards so the cursor's first row is the newest SMS. The
			// projection, selection and order arguments are ignored.
			for (int i = rows.size() - 1; i >= 0; i--) {
				cursor.addRow(rows.get(i));
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(new Object[] { values.getAsLong("date"), values.getAsString("body") });
			// This notification on SMS_URI is what wakes SmsObserver, which then queries this
			// provider for the new message.
			getContext().getContentResolver().notifyChange(SmsObserver.SMS_URI, null);
			return uri;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/**
	 * The user-type button is pressed after the phone number is typed. The code is not requested
	 * here, so each test decides whether to ask for one.
	 */
	private RegisterActivity register(String phone, String password, String confirm, int typeButton) throws Exception {
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		type(register, R.id.et_phone, phone);
		register.findViewById(typeButton).performClick();
		type(register, R.id.et_pwd, password);
		type(register, R.id.et_repwd, confirm);
		return register;
	}

	private void requestCode(android.app.Activity screen) throws Exception {
		click(screen, R.id.get_verification);
		waitFor("code sent", () -> text(R.string.send_verification_success).equals(lastToast()));
	}

	@Test
	public void commonUserRegistersWithTypedCodeAndIsLoggedIn() throws Exception {
		String phone = newPhone();
		RegisterActivity register = register(phone, "pass123", "pass123", R.id.rb_usertype_common);
		requestCode(register);
		// Right after the request, the button shows a countdown starting at 59 followed by the
		// reacquire text.
		assertTrue(((TextView) register.findViewById(R.id.get_verification)).getText().toString()
				.startsWith("59" + text(R.string.sec_reacquire)));

		type(register, R.id.et_verification, server.getSmsCode(phone));
		click(register, R.id.register_btn);
		waitFor("registered and logged in", register::isFinishing);

		assertEquals(GoodTuTabActivity.class.getName(), nextStarted(register).getComponent().getClassName());
		// A common user is stored as user_type 3, and the driver test below expects 2.
		assertEquals(3, SettingsManager.getInstance().getInt(register, "user_type", 0));
		assertTrue(SettingsManager.getInstance().getBoolean(register, "is_login", false));
	}

	@Test
	public void driverRegistersWithTheCodeReadFromAnSms() throws Exception {
		// Registers SmsInbox under the authority "sms", so queries and inserts on
		// SmsObserver.SMS_URI reach it.
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		String phone = newPhone();
		RegisterActivity register = register(phone, "pass456", "pass456", R.id.rb_usertype_driver);
		requestCode(register);

		ContentValues sms = new ContentValues();
		sms.put("date", System.currentTimeMillis());
		// The body wraps the code in surrounding text, so the observer must pick the code out of
		// the message.
		sms.put("body", text(R.string.sms_code_title) + "验证码：" + server.getSmsCode(phone) + "，请勿泄露。");
		RuntimeEnvironment.getApplication().getContentResolver().insert(SmsObserver.SMS_URI, sms);
		waitFor("code filled in", () -> server.getSmsCode(phone).equals(
				edit(register, R.id.et_verification).getText().toString()));

		click(register, R.id.register_btn);
		waitFor("registered and logged in", register::isFinishing);
		assertEquals(2, SettingsManager.getInstance().getInt(register, "user_type", 0));
	}

	@Test
	public void registrationRefusals() throws Exception {
		String taken = newPhone();
		addUser(taken, "pass123", 3);
		RegisterActivity register = register(taken, "pass123", "pass123", R.id.rb_usertype_common);
		click(register, R.id.get_verification);
		waitFor("taken phone refused", () -> lastToast() != null);
		assertTrue(lastToast().contains("已注册"));

		String phone = newPhone();
		register = register(phone, "pass123", "pass123", R.id.rb_usertype_common);
		requestCode(register);
		String code = server.getSmsCode(phone);
		// Chooses a code that cannot match the real one: if the server sent "1111", "2222" is
		// typed instead.
		type(register, R.id.et_verification, code.equals("1111") ? "2222" : "1111");
		click(register, R.id.register_btn);
		waitFor("wrong code refused", () -> lastToast().contains("验证码"));
		assertTrue(!register.isFinishing());

		// This check has no waitFor, so the password mismatch must be reported at once, before any
		// code is verified.
		register = register(newPhone(), "pass123", "pass124", R.id.rb_usertype_common);
		type(register, R.id.et_verification, "1234");
		click(register, R.id.register_btn);
		assertEquals(text(R.string.password_not_same), lastToast());

		// No user-type button is pressed, so registration is refused with please_input_type.
		register = Robolectric.setupActivity(RegisterActivity.class);
		type(register, R.id.et_phone, newPhone());
		type(register, R.id.et_pwd, "pass123");
		type(register, R.id.et_repwd, "pass123");
		click(register, R.id.register_btn);
		assertEquals(text(R.string.please_input_type), lastToast());
	}

	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
		String phone = newPhone();
		addUser(phone, "oldpass", 3);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class).putExtra("phone", phone);
		// The phone number arrives as the "phone" extra of the starting intent.
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, start).setup().get();
		requestCode(forget);

		type(forget, R.id.et_verification, server.getSmsCode(phone));
		type(forget, R.id.et_new_password, "newpass");
		type(forget, R.id.et_again_new_password, "newpass");
		click(forget, R.id.btn_submit);
		waitFor("reset and logged in", forget::isFinishing);
		assertEquals(GoodTuTabActivity.class.getName(), nextStarted(forget).getComponent().getClassName());

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_username, phone);
		type(login, R.id.login_password, "oldpass");
		click(login, R.id.login_button);
		// After the reset, the old password must be refused with the server's message.
		waitFor("old password refused", () -> "密码错误".equals(lastToast()));
	}
}
