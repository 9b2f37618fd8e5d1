/*
 * Shows the service-terms page from the API base URL in a WebView with JavaScript, a wide viewport
 * and built-in zoom enabled. A cancelable progress dialog appears before loading starts;
 * ProtocolWebViewClient receives this activity, and a back listener is attached to the header's
 * left layout.
 */
package com.galmetra.youtu.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.util.Logger;

public class ServiceProtocolActivity extends Activity {
	String tag = ServiceProtocolActivity.class.getName();
	private TextView titleView;
	private LinearLayout backLayout;
	private ImageButton backButton;
	private WebView webView;
	ProgressDialog progressDialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		Logger.debug(tag, "init webview......");
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.service_protocol));
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		// The last two arguments make the dialog determinate-style (not indeterminate) and
		// cancelable, so the user can dismiss it with Back.
		progressDialog = ProgressDialog.show(this, "",
				getString(R.string.data_loading_progress), false, true);

		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();

		// The page path is appended to ApiClient.BASE_URL, so it follows whatever server that
		// constant names.
		webView.loadUrl(ApiClient.BASE_URL + "/web/jsp/service_term");
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Given this activity, so page events from the WebView can act on it, such as the dialog
		// above.
		webView.setWebViewClient(new ProtocolWebViewClient(this));
        backLayout = (LinearLayout) findViewById(R.id.layout_left);
		backLayout.setOnClickListener(new ServiceProtocolBackListener(this));

	}

}
