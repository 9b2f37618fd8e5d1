/*
 * Opens the order detail screen for a tapped result row, passing the order's rentOrderId and its
 * deadType as the hasStop extra.
 */
package com.galmetra.youtu.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.ui.order.OrderDetailActivity;
import com.galmetra.youtu.util.Logger;

/**
 * 订单item点击事件
 * 
 */
class OrderItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final SearchOrderListActivity activity;

	OrderItemClickListener(SearchOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Logger.debug(activity.tag, "position:" + position);
		Intent intent = new Intent(activity.getContext(),
				OrderDetailActivity.class);
		// Row positions are one ahead of the adapter's order index: tapping position 1 reads order
		// 0.
		intent.putExtra("rentOrderId", activity.adapter.getOrder(position - 1)
				.getRentOrderId());
		intent.putExtra("hasStop",activity.adapter.getOrder(position - 1).getDeadType());
		activity.startActivity(intent);
	}
}
