/*
 * Opens CarDetailForCommonActivity for the tapped quoted bus and waits for a result. It passes the
 * bus's ids, refund flag and order bus status, plus the activity's currentType.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.util.log.AppConfig;

class QuotedItemClickListener implements AdapterView.OnItemClickListener {
	final BusQuotedActivity activity;

	QuotedItemClickListener(BusQuotedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppConfig.log("position:" + position);
		Intent intent = new Intent(activity.getContext(), CarDetailForCommonActivity.class);
		// The adapter index is the list position minus one, so position 3 reads adapter item 2 for
		// every extra.
		String busId = activity.adapter.getVehicle(position - 1).getBusId();
		int rentOrderBusId = activity.adapter.getVehicle(position - 1).getRentOrderBusId();
		int rentOrderId = activity.adapter.getVehicle(position - 1).getRentOrderId();
		int orderBusStatus = activity.adapter.getVehicle(position - 1).getStatus();
		intent.putExtra("isRefund", activity.adapter.getVehicle(position - 1).getIsRefund());
		intent.putExtra("busId", busId);
		intent.putExtra("rentOrderId", rentOrderId);
		intent.putExtra("rentOrderBusId", rentOrderBusId);
		intent.putExtra("mCurrentType", activity.currentType);
		intent.putExtra("orderBusStatus", orderBusStatus);
		// The detail screen's result returns to BusQuotedActivity's onActivityResult under request
		// code 414.
		activity.startActivityForResult(intent, 414);
	}

}
