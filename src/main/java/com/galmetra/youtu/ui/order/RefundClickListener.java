/*
 * Click handler for applying for a refund. It opens RefundActivity in "apply" mode with the order
 * ids, bus id, type and, when loaded, the brand, seat count and first picture. It waits for a
 * result under request code 414.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.log.AppConfig;

class RefundClickListener implements View.OnClickListener {
	final CarDetailForCommonActivity activity;
	RefundClickListener(CarDetailForCommonActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		Logger.log(this.activity.TAG, "申请退款");
		// 防止用户多次点击
		if (!this.activity.refundInProgress) {
			// Setting the flag before launching makes any later tap do nothing, and the grayed
			// button shows this. CompleteClickListener also reads this flag and skips its dialog
			// while it is set.
			this.activity.refundInProgress = true;
			this.activity.getAq().id(R.id.tv_apply_for_a_refund).background(R.color.gray_CA);
			AppConfig.log("orderBusId: "+ this.activity.rentOrderBusId);
			Intent intent = new Intent(this.activity.getContext(), RefundActivity.class);
			intent.putExtra("action", "apply");
			intent.putExtra("rentOrderId", this.activity.rentOrderId);
			intent.putExtra("rentOrderBusId", this.activity.rentOrderBusId);
			intent.putExtra("busId", this.activity.busId);
			intent.putExtra("mCurrentType", this.activity.currentType);
			// reply_from_driver is always false when the refund is started from this screen.
			intent.putExtra("reply_from_driver", false);
			if (this.activity.orderEntity != null) {
				intent.putExtra("busName", this.activity.orderEntity.getBrand());
				intent.putExtra("seatCount", this.activity.orderEntity.getSeatCount());
			}
			// The first pictureNames entry goes out as "picture"; the extra is left out when the
			// list is empty.
			if (this.activity.pictureNames.size() > 0) {
				intent.putExtra("picture", this.activity.pictureNames.get(0));
			}
			this.activity.startActivityForResult(intent, 414);
		}
	}
}
