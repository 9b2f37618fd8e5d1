/*
 * Handles results posted by the switch and period callbacks, first dismissing any showing progress
 * dialog. Switch results either store notDisturbEnabled under is_not_disturb or undo the toggle;
 * period results either store notDisturbPeriod under not_disturb and reload, or just reload the
 * stored settings.
 */
package com.galmetra.youtu.ui.center;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.SettingsManager;

/**
 * -1 / 1: 开关提交失败 / 成功; 2 / 3: 时段提交成功 / 失败
 */
class NotDisturbSettingHandler extends Handler {
	final NotDisturbSettingActivity activity;

	NotDisturbSettingHandler(NotDisturbSettingActivity activity) {
		// Uses the no-argument Handler constructor, so it runs on the looper of the thread that
		// creates it.
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case -1:
			// 提交失败, 开关恢复原状
			activity.notDisturbEnabled = activity.notDisturbEnabled == 1 ? 0 : 1;
			activity.slipButton.setChecked(activity.notDisturbEnabled == 1);
			AppUtility.showNetworkError(activity.context, msg.obj.toString());
			break;
		case 1:
			SettingsManager.getInstance().putInt(activity.context, "is_not_disturb", activity.notDisturbEnabled);
			AppUtility.showToastMessage(activity.context, activity.getString(R.string.setting_success));
			break;
		case 2:
			SettingsManager.getInstance().putString(activity.context, "not_disturb", activity.notDisturbPeriod);
			AppUtility.showToastMessage(activity.context, activity.getString(R.string.setting_success));
			activity.loadSettings();
			break;
		case 3:
			// 恢复保存的时段
			activity.loadSettings();
			AppUtility.showNetworkError(activity.context, msg.obj.toString());
			break;
		default:
			break;
		}
	}
}
