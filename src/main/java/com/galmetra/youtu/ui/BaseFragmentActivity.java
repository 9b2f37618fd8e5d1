/*
 * FragmentActivity counterpart of BaseActivity: onCreate builds a context and an AQuery helper and
 * registers a receiver that finishes the screen on a show_be_rob_login broadcast, and layout_left
 * is bound to finish once content is set. A subclass must call super.onCreate before
 * setContentView, since the binding uses that AQuery. On destroy it unregisters the receiver and
 * stops YtService.
 */
package com.galmetra.youtu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.server.service.YtService;

public class BaseFragmentActivity extends FragmentActivity {

	private Context context;
	private AQuery aq;
	
	private void setupBackButton() {
		// Binds layout_left to finish; runs when a subclass sets its content view.
		aq.id(R.id.layout_left).clicked(new FragmentBackClickListener(this));
	}
	
	/**
	 * Created with the instance, registered in onCreate and unregistered in onDestroy, once each
	 * per instance.
	 */
	private BroadcastReceiver loginReceiver = new FragmentLoginReceiver(this);
	private void registerLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("show_be_rob_login");
		registerReceiver(loginReceiver, filter);
	}

	public Context getContext() {
		return context;
	}
	
	public AQuery getAq() {
		return aq;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		context = this;
		aq = new AQuery(this);
		registerLoginReceiver();
	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Called by setContentView, so layout_left is looked up once a subclass has set its layout.
		setupBackButton();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(loginReceiver);
		stopService(new Intent(this, YtService.class));
	}
	
}
