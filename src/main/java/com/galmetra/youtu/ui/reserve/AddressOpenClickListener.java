/*
 * Opens AddressSettingActivity for a result under request code 2. The entered address then comes
 * back to ReserveCarActivity with that code.
 */
package com.galmetra.youtu.ui.reserve;

import android.content.Intent;
import android.view.View;

/**
 * 发票地址点击事件，打开地址设置（请求码2）
 */
class AddressOpenClickListener implements View.OnClickListener {
	final ReserveCarActivity activity;

	AddressOpenClickListener(ReserveCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, AddressSettingActivity.class);
		activity.startActivityForResult(intent, 2);
	}
}
