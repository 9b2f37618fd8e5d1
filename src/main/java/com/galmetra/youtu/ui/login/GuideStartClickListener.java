/*
 * Ends the guide on tap: it clears the first-start flag first, then opens the login screen and
 * finishes the guide.
 */
package com.galmetra.youtu.ui.login;

import android.view.View;

class GuideStartClickListener implements View.OnClickListener {

	final GuidePagerAdapter adapter;
	
	GuideStartClickListener(GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.markFirstStartDone();
		adapter.launchLoginActivity();

	}

}
