/*
 * Click handler that opens RefundActivity in "see" mode to show the refund state of the order. It
 * sends the isRefund flag, bus status, ids, type, time range and, when loaded, the brand, seat
 * count and first picture. Unlike AfterSalesStatusClickListener, it does not send the pending flag
 * and does not finish the detail screen.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.util.Logger;

class RefundStatusClickListener implements View.OnClickListener {
	final CarDetailForCommonActivity activity;
	RefundStatusClickListener(CarDetailForCommonActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		Logger.log(this.activity.TAG, "退款状态");
		// While commentInProgress is set, the tap does nothing.
		if (!this.activity.commentInProgress) {
			Intent intent = new Intent(this.activity.getContext(), RefundActivity.class);
			intent.putExtra("action", "see");
			intent.putExtra("isRefund", this.activity.isRefund);
			intent.putExtra("orderBusStatus", this.activity.orderBusStatus);
			intent.putExtra("rentOrderBusId", this.activity.rentOrderBusId);
			intent.putExtra("busId", this.activity.busId);
			intent.putExtra("rentOrderId", this.activity.rentOrderId);
			intent.putExtra("mCurrentType", this.activity.currentType);
			intent.putExtra("mStartTimeStr", this.activity.startTime);
			intent.putExtra("mEndTimeStr", this.activity.endTime);
			if (this.activity.orderEntity != null) {
				intent.putExtra("busName", this.activity.orderEntity.getBrand());
				intent.putExtra("seatCount", this.activity.orderEntity.getSeatCount());
			}
			if (this.activity.pictureNames.size() > 0) {
				intent.putExtra("picture", this.activity.pictureNames.get(0));
			}
			this.activity.startActivity(intent);
		}
	}
}
