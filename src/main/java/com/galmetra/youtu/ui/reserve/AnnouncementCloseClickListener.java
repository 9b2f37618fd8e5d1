/*
 * Finishes AnnouncementActivity on click without setting any result.
 */
package com.galmetra.youtu.ui.reserve;

import android.view.View;

/**
 * 关闭公告页面
 */
class AnnouncementCloseClickListener implements View.OnClickListener {
	final AnnouncementActivity activity;

	AnnouncementCloseClickListener(AnnouncementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
