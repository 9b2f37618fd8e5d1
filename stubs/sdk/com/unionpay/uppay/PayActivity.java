/*
 * Stand-in for the UnionPay payment plugin's activity: a plain activity, no payment can be made with it. The app
 * starts it by class name with the trade number "tn" and the mode "mode"; it answers as the plugin does, RESULT_OK
 * with the String extra "pay_result": "fail" without a trade number, else "cancel" (the user left without paying),
 * unless a test's own call payNext() lets that one payment answer "success". It charges nothing and tells no server:
 * the provider's notice to the app's server is the test's own call as well (stubserver.StubServer.payNotice).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	private static boolean payNext = false;

	/** The next payment with a trade number answers "success" (a test's call only). */
	public static synchronized void payNext() {
		payNext = true;
	}

	private static synchronized String answer(String tn) {
		if (tn == null || tn.length() == 0) {
			return "fail";
		}
		String result = payNext ? "success" : "cancel";
		payNext = false;
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", answer(getIntent().getStringExtra("tn")));
		setResult(RESULT_OK, data);
		finish();
	}
}
