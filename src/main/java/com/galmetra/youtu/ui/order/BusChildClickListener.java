/*
 * Turns a tap on a bus row into a CarDetailForCommonActivity launch started for result with code
 * 414. The launch carries the bus and order ids, the bus's status flags, and the activity's
 * current type and time range.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.galmetra.youtu.entity.RentOrderDetail;

/**
 * Opens the detail of the tapped bus and waits for a result under request code 414.
 */
class BusChildClickListener implements ExpandableListView.OnChildClickListener {
	final ChooseBusActivity activity;

	BusChildClickListener(ChooseBusActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The child is cast to RentOrderDetail, so the adapter's children must be of that type.
		RentOrderDetail bus = (RentOrderDetail) activity.busAdapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent(activity.getContext(), CarDetailForCommonActivity.class);
		intent.putExtra("busId", bus.getBusId());
		intent.putExtra("rentOrderId", activity.rentOrderId);
		intent.putExtra("rentOrderBusId", bus.getRentOrderBusId());
		intent.putExtra("orderBusStatus", bus.getStatus());
		intent.putExtra("isRefund", bus.getIsRefund());
		intent.putExtra("whether", bus.getWhether());
		intent.putExtra("mCurrentType", activity.currentType);
		intent.putExtra("mStartTimeStr", activity.startTime);
		intent.putExtra("mEndTimeStr", activity.endTime);
		activity.startActivityForResult(intent, 414);
		// Returning true marks the click as handled.
		return true;
	}
}
