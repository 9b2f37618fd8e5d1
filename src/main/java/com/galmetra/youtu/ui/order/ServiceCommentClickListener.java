/*
 * Click handler for commenting on an order that is awaiting service. It opens UserCommentActivity
 * in "issue" mode and then finishes the detail screen.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.util.Logger;

class ServiceCommentClickListener implements View.OnClickListener {
	final CarDetailForCommonActivity activity;

	ServiceCommentClickListener(CarDetailForCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Logger.log(this.activity.TAG, "评价-用户待服务");
		Intent intent = new Intent(this.activity.getContext(),
				UserCommentActivity.class);
		intent.putExtra("action", "issue");
		intent.putExtra("busId", this.activity.busId);
		intent.putExtra("mCurrentType", this.activity.currentType);
		intent.putExtra("rentOrderId", this.activity.rentOrderId);
		if (this.activity.orderEntity != null) {
			// busName is the brand followed by the owner in parentheses, so brand X with owner Y
			// gives "X(Y)". In issue mode UserCommentActivity shows this name whole.
			String busName = this.activity.orderEntity.getBrand() + "("
					+ this.activity.orderEntity.getOwnerName() + ")";
			intent.putExtra("busName", busName);
			intent.putExtra("seatCount", this.activity.orderEntity.getSeatCount());
		}
		if (this.activity.pictureNames.size() > 0) {
			intent.putExtra("picture", this.activity.pictureNames.get(0));
		}
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
