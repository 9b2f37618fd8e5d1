/*
 * Posts push notifications that open the tab activity at a tab and indicator chosen from the
 * message code. It also remembers the tag given for each notification id, so a later call can
 * cancel that notification by tag. showNotification records the id-to-tag pair after posting, and
 * findIdByTag scans those pairs for cancelNotification.
 */
package com.galmetra.youtu.cache;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import com.galmetra.youtu.R;
import com.galmetra.youtu.ui.GoodTuTabActivity;

/**
 * 对Notification的操作封装
 */
public class NotificationHelper {

	private static NotificationHelper instance;
	/**
	 * Maps notification id to tag; a repeated id replaces its old tag.
	 */
	private SparseArray notificationTags = new SparseArray();

	public static NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}

	public int findIdByTag(String tag) {
		int key = 0;
		// SparseArray keeps keys in ascending order, so when two ids share a tag the smaller id is
		// returned; an unknown tag gives 0.
		for (int i = 0; i < notificationTags.size(); i++) {
			String value = (String) notificationTags.valueAt(i);
			if (value != null && value.equals(tag)) {
				key = notificationTags.keyAt(i);
				break;
			}
		}
		return key;
	}

	public void cancelNotification(Context context, String tag) {
		NotificationManager notificationManager;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(findIdByTag(tag));
	}

	/**
	 * 显示推送消息。
	 */
	public void showNotification(Context context, String title, String content,
			String code, int nid, String tag) {

		NotificationManager notificationManager;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, GoodTuTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// "001" gives tab 0 with indicator 4, and "006" gives tab 2 with indicator 3. "003" or
		// "007" give tab 2 with indicator 1, and "002", "004" and "005" give tab 2 with indicator
		// 0. Any other code, null included, gives tab 0 with indicator 0.
		int tabIndex = 0, indicatorIndex = 0;
		if ("001".equals(code)) {
			indicatorIndex = 4;
			tabIndex = 0;
		} else if ("002".equals(code)) {
			indicatorIndex = 0;
			tabIndex = 2;
		} else if ("003".equals(code)) {
			indicatorIndex = 1;
			tabIndex = 2;
		} else if ("004".equals(code)) {
			indicatorIndex = 0;
			tabIndex = 2;
		} else if ("005".equals(code)) {
			indicatorIndex = 0;
			tabIndex = 2;
		} else if ("006".equals(code)) {
			indicatorIndex = 3;
			tabIndex = 2;
		} else if ("007".equals(code)) {
			indicatorIndex = 1;
			tabIndex = 2;

		} else {
			indicatorIndex = 0;
		}

		intent.putExtra("tab", tabIndex);
		intent.putExtra("index", indicatorIndex);

		// Using nid as the request code gives each notification its own PendingIntent and extras;
		// a reused nid gets this push's extras. FLAG_ONE_SHOT lets it fire only once.
		PendingIntent pIntent = PendingIntent.getActivity(context, nid, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder;
		mBuilder = new NotificationCompat.Builder(context)
				.setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title).setContentText(content)
				.setAutoCancel(true)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setContentIntent(pIntent);

		notificationManager.notify(nid, mBuilder.getNotification());
		// Stored after posting, so cancelNotification with this tag can later find nid.
		NotificationHelper.getInstance().storeTag(Integer.valueOf(nid), tag);
	}

	public void storeTag(Integer key, String value) {
		notificationTags.put(key, value);
	}

}
