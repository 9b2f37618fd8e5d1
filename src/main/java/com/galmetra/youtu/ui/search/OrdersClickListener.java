/*
 * Opens the detail screen for the pushed order shown on the search form, passing its rentOrderId.
 * When no pushed order has been loaded, a tap only logs and does nothing else.
 */
package com.galmetra.youtu.ui.search;

import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.ui.order.OrderDetailActivity;
import com.galmetra.youtu.util.Logger;

/**
 * “订单列表”按钮点击事件
 * 
 */
class OrdersClickListener implements View.OnClickListener {
	final DriverSearchActivity activity;

	OrdersClickListener(DriverSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.info(activity.tag, activity.getString(R.string.orders));
		if (DriverSearchActivity.pushedOrder != null) {
			Intent intent = new Intent(activity.context,
					OrderDetailActivity.class);
			intent.putExtra("rentOrderId",
					DriverSearchActivity.pushedOrder.getRentOrderId());
			activity.startActivity(intent);
		}
	}
}
