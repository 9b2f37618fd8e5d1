/*
 * Builds a status-bar notification whose custom view shows a file name and which clears itself
 * when the user taps it.
 */
package com.galmetra.youtu.entity;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.galmetra.youtu.R;

public class NotificationBean extends Notification {
	private Context context;

	// 设置通知栏显示内容
	public NotificationBean(Context context, int icon, CharSequence tickerText,
			String fileName, long when) {
		super(icon, tickerText, when);
		this.context = context;
		flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除通知
		contentView = new RemoteViews(this.context.getPackageName(),
				R.layout.remote_view);// 通知栏
		// Fills the file_name text view of the remote_view layout with the passed name.
		contentView.setTextViewText(R.id.file_name, fileName);
	}

}
