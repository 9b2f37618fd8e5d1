/*
 * Shows a relogin prompt and broadcasts the "show_be_rob_login" action as soon as it is created.
 * When the relogin button is tapped, it opens the login screen and finishes itself.
 */
package com.galmetra.youtu.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;

/**
 * 账号在别处登录或登录失效时的提示框: 关闭所有页面, 确定后重新登录
 */
public class RobLoginDialogActivity extends Activity implements View.OnClickListener {

	String tag = RobLoginDialogActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rob_login_dialog);
		// A touch outside the prompt does not dismiss it.
		setFinishOnTouchOutside(false);

		findViewById(R.id.btn_relogin).setOnClickListener(this);

		// 通知所有 Base* 页面关闭
		Logger.debug(tag, "send show_be_rob_login");
		sendBroadcast(new Intent("show_be_rob_login"));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
