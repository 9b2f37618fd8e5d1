/*
 * TabActivity base that finishes itself on a show_be_rob_login broadcast and stops YtService when
 * destroyed; unlike the other base screens it builds no AQuery and binds no back button.
 */
package com.galmetra.youtu.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.galmetra.youtu.server.service.YtService;

@SuppressWarnings("deprecation")
public class BaseTabActivity extends TabActivity {

	private Context context;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, once each per instance.
	 */
	private BroadcastReceiver loginReceiver = new TabLoginReceiver(this);
	private void registerLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("show_be_rob_login");
		registerReceiver(loginReceiver, filter);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public Context getContext() {
		return context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		context = this;
		registerLoginReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(loginReceiver);
		stopService(new Intent(this, YtService.class));
	}
	
}
