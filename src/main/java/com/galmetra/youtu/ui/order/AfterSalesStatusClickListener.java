/*
 * Click handler that opens RefundActivity in its "see" mode to show the after-sales state of the
 * order on CarDetailForCommonActivity. It copies the order ids, bus id, bus status, pending flag,
 * type and time range from that activity's fields into intent extras, and then finishes the
 * activity.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.util.Logger;

class AfterSalesStatusClickListener implements View.OnClickListener {
	final CarDetailForCommonActivity activity;
	 AfterSalesStatusClickListener(CarDetailForCommonActivity activity) {
		this.activity = activity;
	}
	 @Override
	 public void onClick(View view) {
		Logger.log(this.activity.TAG, "退款状态1");
		Intent intent = new Intent(this.activity.getContext(), RefundActivity.class);
		intent.putExtra("action", "see");
		intent.putExtra("rentOrderId", this.activity.rentOrderId);
		intent.putExtra("rentOrderBusId", this.activity.rentOrderBusId);
		intent.putExtra("busId", this.activity.busId);
		intent.putExtra("orderBusStatus", this.activity.orderBusStatus);
		intent.putExtra("is_apply_after_sales", this.activity.pending);
		intent.putExtra("mCurrentType", this.activity.currentType);
		intent.putExtra("mStartTimeStr", this.activity.startTime);
		intent.putExtra("mEndTimeStr", this.activity.endTime);
		// Brand and seat count are sent only once the order entity has loaded; otherwise
		// RefundActivity gets no busName or seatCount extras.
		if (this.activity.orderEntity != null) {
			intent.putExtra("busName", this.activity.orderEntity.getBrand());
			intent.putExtra("seatCount", this.activity.orderEntity.getSeatCount());
		}
		if (this.activity.pictureNames.size() > 0) {
			intent.putExtra("picture", this.activity.pictureNames.get(0));
		}
		this.activity.startActivity(intent);
		// The detail screen is finished after the launch, so pressing back from RefundActivity
		// does not return to it.
		this.activity.finish();
	}
}
