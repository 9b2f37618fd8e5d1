/*
 * Logs the tap and opens PushSettingActivity when the push region name on the pushed-order card is
 * tapped, without passing any extras.
 */
package com.galmetra.youtu.ui.search;

import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.ui.center.PushSettingActivity;
import com.galmetra.youtu.util.Logger;

/**
 * “推送设置”点击事件
 * 
 */
class PushSettingClickListener implements View.OnClickListener {
	final DriverSearchActivity activity;

	PushSettingClickListener(DriverSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.info(activity.tag, activity.getString(R.string.push_set));
		Intent intent = new Intent(activity.context, PushSettingActivity.class);
		activity.startActivity(intent);
	}
}
