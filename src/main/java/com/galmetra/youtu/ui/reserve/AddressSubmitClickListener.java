/*
 * When confirming the address form, shows a toast and stops if the input is incomplete. Otherwise
 * it hides the keyboard, returns RESULT_OK with the combined address in the extra "value", and
 * finishes.
 */
package com.galmetra.youtu.ui.reserve;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;

/**
 * 地址确定：城市加详细地址返回给调用者
 */
class AddressSubmitClickListener implements View.OnClickListener {
	final AddressSettingActivity activity;

	AddressSubmitClickListener(AddressSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isInputIncomplete()) {
			AppUtility.showToastMessage(activity.context, activity.getString(R.string.input_complete_address));
			return;
		}
		activity.hideKeyboard();
		Intent intent = new Intent();
		// The value is the city text followed directly by addressText, with no separator between
		// them.
		intent.putExtra("value", activity.cityText.getText().toString() + activity.addressText);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
