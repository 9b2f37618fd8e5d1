/*
 * Opens the search results with the stored push region name as the start place. It sends no date
 * or region id.
 */
package com.galmetra.youtu.ui.search;

import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;

/**
 * “更多”点击事件
 * 
 */
class MoreClickListener implements View.OnClickListener {
	final DriverSearchActivity activity;

	MoreClickListener(DriverSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.info(activity.tag, activity.getString(R.string.more));
		Intent intent = new Intent(activity.context, SearchOrderListActivity.class);
		// replace removes every space in the name, not only leading or trailing ones.
		String pushRegionName = SettingsManager.getInstance().getString(activity.context, "push_region_name", "").replace(" ", "");
		intent.putExtra("startPlace", pushRegionName);
		activity.startActivity(intent);
	}
}
