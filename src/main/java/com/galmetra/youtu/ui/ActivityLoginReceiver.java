/*
 * Broadcast receiver that logs every action it gets and finishes its BaseActivity when the action
 * is show_be_rob_login, the only action BaseActivity registers it for.
 */
package com.galmetra.youtu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmetra.youtu.util.Logger;

final class ActivityLoginReceiver extends BroadcastReceiver {
	final BaseActivity activity;
	
	ActivityLoginReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.verbose("BaseActivity", "action:" + action);
		
		if(action.equals("show_be_rob_login")) {
			activity.finish();
		}
	}
}
