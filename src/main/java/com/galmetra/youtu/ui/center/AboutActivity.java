/*
 * Shows the About screen: it sets the title, shows the back button, binds the back click and
 * displays the app version under a fixed prefix.
 */
package com.galmetra.youtu.ui.center;

import android.os.Bundle;

import com.galmetra.youtu.R;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.AppUtility;

public class AboutActivity extends BaseActivity {

	private void initViews() {
		getAq().id(R.id.tv_title).text(R.string.about);
		getAq().id(R.id.btn_back).visible();
		String version = AppUtility.getAppVersion(this);
		// Keeps the text after the first '+': for "1.0+2.3" that is "2.3". With no '+', indexOf
		// gives -1, so the start index is 0 and the whole string stays.
		String name = version.substring(version.indexOf("+")+1, version.length());
		
		getAq().id(R.id.tv_version_name).text("FOR ANDROID V" + name);
	}

	private void bindListeners() {
		getAq().id(R.id.layout_left).clicked(new AboutBackListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		initViews();
		bindListeners();
	}
	
	
}
