/*
 * Keeps link navigation inside the same WebView, and closes the activity's loading dialog once a
 * page has finished loading.
 */
package com.galmetra.youtu.ui.reserve;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 公告页面在本WebView中打开，加载完成后关闭进度框
 */
class AnnouncementWebViewClient extends WebViewClient {
	final AnnouncementActivity activity;

	AnnouncementWebViewClient(AnnouncementActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the url here and returning true stops the system from handing the link to
		// another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The null and isShowing checks make repeated page-finished events harmless after the
		// first dismiss.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}
}
