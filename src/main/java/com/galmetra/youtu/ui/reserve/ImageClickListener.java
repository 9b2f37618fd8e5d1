/*
 * Opens AnnouncementActivity for the clicked banner position. The announcement's title and URL are
 * passed as the extras "title" and "announUrl".
 */
package com.galmetra.youtu.ui.reserve;

import android.content.Intent;

import com.galmetra.youtu.entity.Announcement;
import com.galmetra.youtu.widget.ImageClickCallback;

/**
 * 公告图片点击事件：打开对应的公告页面；本地默认图片没有公告，不处理
 */
class ImageClickListener implements ImageClickCallback {
	final ReserveCarActivity activity;

	ImageClickListener(ReserveCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositionClick(int position) {
		// The null and bounds checks ignore clicks that have no announcement behind them, such as
		// the local default image.
		if (activity.announcements != null && position >= 0 && position < activity.announcements.size()) {
			Announcement item = (Announcement) activity.announcements.get(position);
			Intent intent = new Intent(activity.context, AnnouncementActivity.class);
			intent.putExtra("title", item.getTitle());
			intent.putExtra("announUrl", item.getAnnounUrl());
			activity.startActivity(intent);
		}
	}
}
