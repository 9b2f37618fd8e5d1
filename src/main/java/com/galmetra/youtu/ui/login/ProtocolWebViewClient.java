/*
 * Closes the service protocol activity's progress dialog once the web page has finished loading.
 */
package com.galmetra.youtu.ui.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 服务协议页面加载完成后关闭进度框
 */
class ProtocolWebViewClient extends WebViewClient {

	final ServiceProtocolActivity activity;

	ProtocolWebViewClient(ServiceProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The dialog may be absent or already dismissed, and both checks stop dismiss from running
		// in those cases.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
