/*
 * Stand-in for the UnionPay payment plugin's activity: a plain activity, no payment can be made with it. The app
 * starts it by class name with the trade number "tn" and the mode "mode"; it answers as the plugin does, RESULT_OK
 * with the String extra "pay_result": "fail" without a trade number, else "cancel" (the user left without paying).
 * It never answers paid and tells no server.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tn = getIntent().getStringExtra("tn");
		Intent data = new Intent();
		data.putExtra("pay_result", tn == null || tn.length() == 0 ? "fail" : "cancel");
		setResult(RESULT_OK, data);
		finish();
	}
}
