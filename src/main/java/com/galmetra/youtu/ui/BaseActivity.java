/*
 * Base screen that gives subclasses a context and an AQuery helper, binds the layout_left view to
 * close the screen, and closes itself on a show_be_rob_login broadcast. A subclass must call
 * super.onCreate before setContentView, because onContentChanged uses the AQuery built in
 * onCreate. On destroy it unregisters its receiver and stops YtService.
 */
package com.galmetra.youtu.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.server.service.YtService;

public class BaseActivity extends Activity {

	/**
	 * Set to this activity in onCreate; null before then.
	 */
	private Context context;
	private AQuery aq;
	
	private void setupBackButton() {
		aq.id(R.id.layout_left).clicked(new ActivityBackClickListener(this));
	}
	
	/**
	 * Created with the instance, registered in onCreate and unregistered in onDestroy, so each
	 * instance registers and unregisters it once.
	 */
	private BroadcastReceiver loginReceiver = new ActivityLoginReceiver(this);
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
	
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// without a focused view there is no keyboard to hide
		if (focus == null) {
			return;
		}
        // With HIDE_NOT_ALWAYS a keyboard that was forced open stays shown.
        imm.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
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
