/*
 * Recolors the bottom bar of BusToQuoteActivity when the Change_Button_Background broadcast
 * arrives while currentType is -1. The bar gets the selector background when collectChanges
 * returns true and flat gray otherwise, which is the same check SubmitClickListener makes before
 * submitting.
 */
package com.galmetra.youtu.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.log.AppConfig;

class ChangeBackgroundReceiver extends BroadcastReceiver {
	final BusToQuoteActivity activity;

	ChangeBackgroundReceiver(BusToQuoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AppConfig.log("--------action:" + action);
		if (action.equals("Change_Button_Background")) {
			if (activity.currentType == -1) {
				if (activity.collectChanges()) {
					activity.getAq().id(R.id.bottom_layout).background(R.drawable.button_selector);
				} else {
					activity.getAq().id(R.id.bottom_layout)
							.backgroundColor(activity.getResources().getColor(R.color.gray_CA));
				}
			}
		}
	}

}
