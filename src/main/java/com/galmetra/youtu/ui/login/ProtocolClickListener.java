/*
 * Opens the service protocol screen when tapped. The login screen is not finished, so back returns
 * to it.
 */
package com.galmetra.youtu.ui.login;

import android.content.Intent;
import android.view.View;

/**
 * Define the click listener for the service protocol.
 * 
 */
class ProtocolClickListener implements View.OnClickListener {

	final LoginActivity activity;
	
	ProtocolClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();	
		intent.setClass(activity, ServiceProtocolActivity.class);	
		activity.startActivity(intent);
	}

}
