/*
 * Click handler that opens UserCommentActivity in "issue" mode so the user can comment on the bus
 * of the shown order. It passes the bus id, type and order id, plus the brand, seat count and
 * first picture when these are available.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.util.Logger;

class CommentClickListener implements View.OnClickListener {
	final CarDetailForCommonActivity activity;

	CommentClickListener(CarDetailForCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Logger.log(this.activity.TAG, "评论");
		
		// While commentInProgress is set, the tap does nothing. Otherwise the screen is started
		// for a result under request code 414, the same code RefundClickListener uses.
		if (!this.activity.commentInProgress) {
			Intent intent = new Intent(this.activity.getContext(),
					UserCommentActivity.class);
			intent.putExtra("action", "issue");
			intent.putExtra("busId", this.activity.busId);
			intent.putExtra("mCurrentType", this.activity.currentType);
			if (this.activity.orderEntity != null) {
				intent.putExtra("busName", this.activity.orderEntity.getBrand());
				intent.putExtra("seatCount",
						this.activity.orderEntity.getSeatCount());
			}
			if (this.activity.pictureNames.size() > 0) {
				intent.putExtra("picture",
						this.activity.pictureNames.get(0));
			}
			intent.putExtra("rentOrderId", this.activity.rentOrderId);
			this.activity.startActivityForResult(intent, 414);
		}
	}
}
